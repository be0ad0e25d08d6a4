/*
 * An ImageSpan that reserves fixed left and right gaps around its drawable and draws the drawable
 * centered on the text line instead of sitting on the baseline. getSize widens the span by both
 * margins, and draw shifts the drawable right by the left margin.
 */
package com.huawei.appgallery.detail.detailbase.basecard.detailhead.ag;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CenterImageSpan extends ImageSpan {

    private final int mMarginLeft;
    private final int mMarginRight;

    public CenterImageSpan(Drawable drawable, int marginLeft, int marginRight) {
        super(drawable);
        mMarginLeft = marginLeft;
        mMarginRight = marginRight;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
            @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();


        float xOffset = x + mMarginLeft;
        // Align the drawable's vertical center with the center of the text line
        int transX = (y + fontMetricsInt.descent + y + fontMetricsInt.ascent) / 2 - drawable.getBounds().bottom / 2;
        // Save and restore keep the translation from affecting later drawing on the same canvas.
        canvas.save();
        canvas.translate(xOffset, transX);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
            @Nullable Paint.FontMetricsInt fm) {
        // Both margins are added to the drawable's width so that the text after the span starts
        // past the right gap.
        return mMarginLeft + super.getSize(paint, text, start, end, fm) + mMarginRight;
    }
}
