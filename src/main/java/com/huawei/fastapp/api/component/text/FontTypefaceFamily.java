/*
 * Replaces the paint's typeface with a given family while keeping the paint's current bold and
 * italic, the same way for drawing and measuring.
 */
package com.huawei.fastapp.api.component.text;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Font typeface family.
 */
public class FontTypefaceFamily extends TypefaceSpan {
    private Typeface mFontTypeface;

    /**
     * Constructor
     * @param mFontTypeface param
     */
    public FontTypefaceFamily(Typeface mFontTypeface) {
        super(mFontTypeface);
        this.mFontTypeface = mFontTypeface;
    }

    private static void apply(Paint paint, Typeface newTypeface) {
        Typeface currentTypeface = paint.getTypeface();
        // A null typeface falls back to the platform default.
        Typeface typeface = (newTypeface == null) ? Typeface.DEFAULT : newTypeface;
        if(currentTypeface != null) {
            if(!currentTypeface.isBold()) {
                typeface = Typeface.create(typeface, currentTypeface.getStyle());
            } else {
                // A bold current face passes its exact weight and italic flag to the new family
                // rather than only the style bits.
                typeface = Typeface.create(typeface, currentTypeface.getWeight(), currentTypeface.isItalic());
            }
            if (currentTypeface.isItalic()) {
                // Italic is also slanted by skew, in addition to any italic face the new family
                // resolves to.
                paint.setTextSkewX(-0.25F);
            }
        }
        paint.setTypeface(typeface);
    }

    /**
     * Drawing and measuring both apply the same typeface.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        apply(ds, mFontTypeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint, mFontTypeface);
    }
}
