/*
 * Draws an inline drawable so that its center lines up with the center of the surrounding text
 * line, with an option to push it 3 dp lower. getSize reports the drawable's width and rewrites
 * the line's font metrics around the drawable's height. draw then moves the canvas to the computed
 * offset before it paints.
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
 * 可用于替换emojicon图片的Span，使其在单行中实现图片的垂直居中
 *
 */

public class VerticalImageSpan extends ImageSpan {

    /**
     *
     * 是否离当前正文的顶部有一定的边距，默认无边距 ，用于emoji的显示站位
     */
    private boolean marginTop = false;

    public VerticalImageSpan(Drawable drawable) {
        super(drawable);
    }
    
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top,
            int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The target center is the midpoint of ascent and descent. With y=100, ascent=-40 and
        // descent=10, that midpoint is 85, so a drawable whose bottom is 40 starts at 65 and spans
        // 65 to 105.
        int transY = ((y + y + fm.descent + fm.ascent) / 2) - drawable.getBounds().bottom / 2;
        if (marginTop){
            transY+=UiHelper.dpToPx(ForumContext.getInstance().getContext(), 3);
        }
        // Save and restore keep this translation from affecting anything drawn after the span.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return 0;
        }
        Rect rect = drawable.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            // The metrics take the drawable's height, raised by a quarter of the font height. With
            // a font height of 48 and a drawable height of 40, centerY is 12, so top becomes -32
            // and descent becomes 8.
            int centerY = fontHeight / 4;
            int halfDrHeight = drHeight / 2;
            fm.descent = halfDrHeight - centerY;
            fm.bottom = fm.descent;

            fm.top = -halfDrHeight - centerY;
            fm.ascent = fm.top;
        }
        return rect.right;
    }

    public boolean isMarginTop() {
        return marginTop;
    }

    public void setMarginTop(boolean marginTop) {
        this.marginTop = marginTop;
    }
}
