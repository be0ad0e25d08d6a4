/*
 * Turns text style strings into Android spans: a decoration becomes a strike-through or underline
 * span, a weight becomes a bold or normal span, and a style becomes an italic or bold span. The
 * decoration and style methods return null for null or unknown input. The weight method always
 * returns a span, normal by default.
 */
package com.huawei.fastapp.api.component.select;

import android.graphics.Typeface;
import android.text.style.CharacterStyle;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import com.huawei.fastapp.utils.FastLogUtils;

/**
 * Choose a font tool class
 */
public class FontUtil {

    private static final String TAG = "StatusBarColor";

    public static CharacterStyle createDecorationSpan(String textDecoration) {
        if (textDecoration == null) {
            return null;
        }
        CharacterStyle span = null;
        // Only "line-through" and "underline" produce a span. A value such as "overline" falls to
        // the default case and returns null.
        switch (textDecoration) {
            case "line-through":
                span = new StrikethroughSpan();
                break;
            case "underline":
                span = new UnderlineSpan();
                break;
            default:
        }
        return span;
    }

    public static CharacterStyle createFontWeightSpan(String fontWeight) {
        CharacterStyle span = new StyleSpan(Typeface.NORMAL);
        if (fontWeight == null) {
            return span;
        }
        // Weights 500 to 900, "bold" and "bolder" become bold. Anything else, such as "400",
        // "normal" or "lighter", keeps the normal span.
        switch (fontWeight) {
            case "500":
            case "600":
            case "700":
            case "800":
            case "900":
            case "bold":
            case "bolder":
                span = new StyleSpan(Typeface.BOLD);
                break;
            default:
        }
        return span;
    }

    public static CharacterStyle createFontStyleSpan(String fontStyle) {
        if (fontStyle == null) {
            return null;
        }
        CharacterStyle span = null;
        // The match is exact and case-sensitive, so "Italic" gets no span.
        if (fontStyle.equals("italic")) {
            span = new StyleSpan(Typeface.ITALIC);
        } else if (fontStyle.equals("bold")) {
            span = new StyleSpan(Typeface.BOLD);
        } else {
            FastLogUtils.d(TAG, "Other cases.");
        }
        return span;
    }
}
