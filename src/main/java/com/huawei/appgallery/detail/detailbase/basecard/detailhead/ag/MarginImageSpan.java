/*
 * An ImageSpan that adds horizontal space around its drawable and centers the drawable on the text
 * line. getSize reserves leftMargin plus rightMargin on top of the image width. draw shifts the
 * image right by leftMargin only, so rightMargin stays as empty space before the next text.
 */
package com.huawei.appgallery.detail.detailbase.basecard.detailhead.ag;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MarginImageSpan extends ImageSpan {
    private final int leftMargin;
    private final int rightMargin;

    public MarginImageSpan(Drawable dw, int leftMargin, int rightMargin) {
        super(dw);
        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();

        float newX = x + leftMargin;
        // The first part gives the middle of the glyph box, because ascent is negative;
        // subtracting half of bounds.bottom centers the image there. Example: y=100, ascent=-40,
        // descent=10 gives (200-30)/2=85, and a 30px image gives 85-15=70, so the image spans 70
        // to 100.
        int newY = (y + y + (fm.descent + fm.ascent)) / 2 - (drawable.getBounds().bottom / 2);

        // Saving and restoring keeps this translate from shifting anything drawn after the span.
        canvas.save();
        canvas.translate(newX, newY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // image width + leftMargin + rightMargin
        return super.getSize(paint, text, start, end, fm) + leftMargin + rightMargin;
    }
}
