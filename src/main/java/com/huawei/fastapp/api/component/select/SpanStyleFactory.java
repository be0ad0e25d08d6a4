/*
 * Turns CSS-like text settings from a select option into Android character spans for styled text.
 * Each method maps a fixed set of keywords to a span type.
 */
package com.huawei.fastapp.api.component.select;

import android.graphics.Typeface;
import android.text.style.CharacterStyle;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import com.huawei.fastapp.utils.FastLogUtils;

/**
 * Span style factory
 */
public class SpanStyleFactory {

    public static CharacterStyle createFontWeightSpan(String fontWeight) {
        // The default is a normal-weight span, so this method never returns null. Values such as
        // "lighter", "400" or any unknown weight keep the normal style.
        CharacterStyle span = new StyleSpan(Typeface.NORMAL);
        if (fontWeight == null) {
            return span;
        }
        switch (fontWeight) {
            case "bold":
            case "bolder":
            case "500":
            case "600":
            case "700":
            case "800":
            case "900":
                span = new StyleSpan(Typeface.BOLD);
                break;
            default:
                break;
        }
        return span;
    }

    public static CharacterStyle createDecorationSpan(String textDecoration) {
        CharacterStyle span = null;
        // Both null and unrecognised decorations give null, so callers must check before applying
        // the span. For example, "none" falls to the default branch and returns null.
        if (textDecoration == null) {
            return null;
        }
        switch (textDecoration) {
            case "underline":
                span = new UnderlineSpan();
                break;
            case "line-through":
                span = new StrikethroughSpan();
                break;
            default:
                break;
        }
        return span;
    }

    public static CharacterStyle createFontStyleSpan(String fontStyle) {
        CharacterStyle span = null;
        if (fontStyle == null) {
            return null;
        }
        // "bold" is accepted here as a style as well as a weight. Any value other than "bold" or
        // "italic", such as "normal", is logged and returns null.
        if (fontStyle.equals("bold")) {
            span = new StyleSpan(Typeface.BOLD);
        } else if (fontStyle.equals("italic")) {
            span = new StyleSpan(Typeface.ITALIC);
        } else {
            FastLogUtils.d("StatusBarColor", "Other cases.");
        }
        return span;
    }
}
