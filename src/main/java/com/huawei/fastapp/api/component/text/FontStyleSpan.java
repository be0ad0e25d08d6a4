/*
 * Applies a font style to a text paint, the same way for drawing and measuring. Before Android P
 * it merges the requested style with the paint's current one and fakes any bold or italic the
 * chosen typeface lacks; from P on it keeps a bold typeface's weight. The style of the last
 * typeface set goes into one static field shared by every instance, which getFontStyle reads.
 */
package com.huawei.fastapp.api.component.text;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.text.style.StyleSpan;

/**
 * Text font span settings
 */
public class FontStyleSpan extends StyleSpan {
    private static final String TAG = "FontStyleSpan";
    /**
     * Written by every apply across all instances, so it holds the style from the most recent
     * call, not necessarily this span's.
     */
    private static int finalFontStyle;
    /**
     * constructor
     * @param style param
     */
    public FontStyleSpan(int style) {
        super(style);
    }

    private static void apply(Paint paint, int style) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            applyNormal(paint, style);
        } else {
            applyAboveP(paint, style);
        }
    }

    private static void applyAboveP(Paint paint, int style) {
        Typeface originalTypeface = paint.getTypeface();
        Typeface typeface;
        if (style == Typeface.ITALIC) {
            // Italic is also slanted by skewing the paint, whether or not the typeface has an
            // italic face.
            paint.setTextSkewX(-0.25F);
        }
        if (originalTypeface != null && originalTypeface.isBold()) {
            // A bold typeface keeps its exact weight and only the italic flag changes, so a 700
            // weight stays 700.
            typeface =  Typeface.create(originalTypeface, originalTypeface.getWeight(), style == Typeface.ITALIC);
        } else if (originalTypeface == null) {
            typeface = Typeface.defaultFromStyle(style);
        } else {
            typeface = Typeface.create(originalTypeface, style);
        }
        paint.setTypeface(typeface);
        if (typeface != null) {
            finalFontStyle = typeface.getStyle();
        }
    }

    private static void applyNormal(Paint paint, int style) {
        final Typeface oldStyle = paint.getTypeface();
        final int oldStyleValue = oldStyle == null ? 0 : oldStyle.getStyle();
        int want = 0;
        // Style 0 clears italic: a BOLD_ITALIC paint drops to BOLD, and any other current style
        // drops to plain.
        if (style == 0) {
            if (oldStyleValue == Typeface.BOLD_ITALIC) {
                want = Typeface.BOLD;
            }
        } else {
            want = oldStyleValue | style;
        }

        final Typeface typeface;
        if (oldStyle == null) {
            typeface = Typeface.defaultFromStyle(want);
        } else {
            typeface = Typeface.create(oldStyle, want);
        }

        // Bits that were requested but are absent from the resolved typeface are simulated: want
        // BOLD_ITALIC (3) with a resolved style of BOLD (1) gives fake 2, so only a skew is added.
        int fake = want & ~typeface.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25F);
        }
        paint.setTypeface(typeface);
        finalFontStyle = typeface.getStyle();
    }

    /**
     * get current font Style
     * @return current font Style
     */
    public int getFontStyle() {
        return finalFontStyle;
    }

    /**
     * update draw state
     * @param ds params
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        apply(ds, getStyle());
    }

    /**
     * update measure state
     * @param paint params
     */
    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint, getStyle());
    }
}
