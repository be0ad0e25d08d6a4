/*
 * Applies a font weight to a text paint for drawing and measuring. From Android P the
 * constructor's value is passed to Typeface.create as a weight and italic is kept; on earlier
 * versions it is treated as style bits, and whatever the typeface lacks is faked. The result of
 * the last apply goes into a static field shared by all instances, which getFontWeight reports.
 */
package com.huawei.fastapp.api.component.text;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.text.style.StyleSpan;

import androidx.annotation.RequiresApi;

import com.huawei.fastapp.utils.AutoCaseUtils;

/**
 * span for font weight
 */
public class FontWeightSpan extends StyleSpan {
    private static final String TAG = "FontStyleWeightSpan";
    /**
     * Holds a weight on Android P and later but a style value before it, which is why
     * getFontWeight formats it two ways.
     */
    private static int finalFontWeight;

    /**
     * Constructor
     * @param style param
     */
    public FontWeightSpan(int style) {
        super(style);
    }

    private static void apply(Paint paint, int style) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            applyNormal(paint, style);
        } else {
            applyAboveP(paint, style);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    private static void applyAboveP(Paint paint, int style) {
        Typeface originalTypeface = paint.getTypeface();
        if (originalTypeface != null && originalTypeface.isItalic()) {
            paint.setTextSkewX(-0.25F);
        }
        Typeface typeface;
        // The value here is a weight, not style bits; a null current typeface yields a non-italic
        // face of the default family.
        typeface = Typeface.create(originalTypeface, style, originalTypeface != null && originalTypeface.isItalic());
        paint.setTypeface(typeface);
        finalFontWeight = typeface.getWeight();
    }

    private static void applyNormal(Paint paint, int style) {
        final Typeface oldStyle = paint.getTypeface();
        final int oldStyleValue = oldStyle == null ? 0 : oldStyle.getStyle();
        int want = 0;
        if (style == 0) {
            // Style 0 clears bold: a BOLD_ITALIC paint drops to ITALIC, and any other current
            // style drops to plain.
            if (oldStyleValue == Typeface.BOLD_ITALIC) {
                want = Typeface.ITALIC;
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

        // Wanting BOLD (1) on a family whose face resolves to style 0 gives fake 1, so fake bold
        // is turned on.
        int fake = want & ~typeface.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25F);
        }

        paint.setTypeface(typeface);

        finalFontWeight = typeface.getStyle();
    }

    /**
     * get font weight
     * @return font weight
     */
    public String getFontWeight() {
        if(AutoCaseUtils.isAndroidPOrLater()) {
            return Integer.toString(finalFontWeight);
        }
        return AutoCaseUtils.toFontStyleString(finalFontWeight);
    }


    @Override public void updateDrawState(TextPaint ds) {
        apply(ds, getStyle());
    }

    @Override public void updateMeasureState(TextPaint paint) {
        apply(paint, getStyle());
    }
}
