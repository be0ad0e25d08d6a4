/*
 * Draws an inline drawable centred vertically on its text line, with an optional 3dp push
 * downwards. getSize reports the drawable's right bound as the advance and, when metrics are
 * supplied, rewrites the line's font metrics around the drawable. draw then translates the canvas
 * to the computed spot and paints the drawable there.
 */
package com.huawei.appgallery.forum.base.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.huawei.appgallery.forum.base.ForumContext;
import com.tortetia.litegames.UiHelper;

/**
 * 与文字垂直居中的图片Span，可向下偏移
 */
public class OffsetImageSpan extends ImageSpan {

    private boolean offsetEnabled = false;

    public OffsetImageSpan(Drawable drawable) {
        super(drawable);
    }

    /**
     * 支持向下偏移
     */
    public void setOffsetEnabled(boolean offsetEnabled) {
        this.offsetEnabled = offsetEnabled;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        if (null == d) {
            return;
        }
        int transY;
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Takes the midpoint of the ascent-to-descent band around baseline y, minus half the
        // bounds bottom; e.g. y 100, ascent -30, descent 10 gives 90, so a drawable with bottom 20
        // starts at 80.
        int center = (fm.descent + y + y + fm.ascent) / 2 - d.getBounds().bottom / 2;
        if (offsetEnabled) {
            int margin = UiHelper.dpToPx(ForumContext.getInstance().getContext(), 3);
            transY = center + margin;
        } else {
            transY = center;
        }
        // Save and restore keep the translation from affecting later drawing on the same canvas.
        canvas.save();
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        if (null == d) {
            return 0;
        }
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            int centerY = drHeight / 2;
            int fontAve = fontHeight / 4;

            // Above the baseline the line gets half the drawable height plus a quarter of the font
            // height, and below it half the height minus that quarter; e.g. drawable 40 and font
            // 20 give ascent -25 and descent 15.
            int top = centerY + fontAve;
            int bottom = centerY - fontAve;

            fm.top = -top;
            fm.ascent = -top;
            fm.bottom = bottom;
            fm.descent = bottom;
        }
        return rect.right;
    }
}
