/*
 * Draws an image span centred vertically in its text line rather than on the baseline. getSize
 * reports font metrics that make the line tall enough for the drawable, and draw then places the
 * drawable in the middle of that line.
 */
package com.huawei.appgallery.forum.base.style.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 与文字垂直居中对齐的图片样式
 */
public class CenterImageSpan extends ImageSpan {

    public CenterImageSpan(Drawable b) {
        super(b);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        Drawable drawable = getDrawable();
        canvas.save();
        // Centres the drawable's height in the line box; for example top 0, bottom 60 and a
        // drawable 40 high give transY 10.
        int transY = top + ((bottom - top) - drawable.getBounds().bottom) / 2;
        // 行底部超出字体底部时，上移 descent 的距离
        if (bottom - y > fontMetricsInt.bottom) {
            // The descent shift is applied only if the image would still start below the line top.
            if (transY - fontMetricsInt.descent > top) {
                transY -= fontMetricsInt.descent;
            }
        }
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fmi) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        if (fmi != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fmHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            // For example a 40-high drawable and a 20-high font give top 15 and bottom 25, so
            // ascent -25 and descent 15 span exactly the drawable height.
            int top = drHeight/2 - fmHeight/4;
            int bottom = drHeight/2 + fmHeight/4;

            fmi.ascent = -bottom;
            fmi.top = -bottom;
            fmi.bottom = top;
            fmi.descent = top;
        }
        // Width is taken as the right edge of the drawable bounds.
        return rect.right;
    }
}
