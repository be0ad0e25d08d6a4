package com.huawei.appgallery.foundation.ui.css.adapter.type;

import java.util.Locale;

/**
 * A plain value: a number with an optional unit ("16", "16sp", "12.5px") or a word. The unit is
 * left to the property that reads the value; fontSize, for example, is taken as sp.
 */
public class CSSPrimitive extends CSSValue {

    public CSSPrimitive(String text) {
        super(text);
    }

    /**
     * Returns null for a null text.
     */
    public static CSSPrimitive parse(String text) {
        return text == null ? null : new CSSPrimitive(text.trim());
    }

    public String asString() {
        return getText();
    }

    /**
     * The leading number of the text, without its unit; 0 when the text does not start with one.
     */
    public float asFloat() {
        String number = leadingNumber();
        if (number.isEmpty()) {
            return 0f;
        }
        try {
            return Float.parseFloat(number);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public int asInt() {
        return Math.round(asFloat());
    }

    /**
     * "true" (any case) is true; a number is true when it is not 0.
     */
    public boolean asBoolean() {
        String text = getText();
        if ("true".equals(text.toLowerCase(Locale.ROOT))) {
            return true;
        }
        return !leadingNumber().isEmpty() && asFloat() != 0f;
    }

    private String leadingNumber() {
        String text = getText();
        int end = 0;
        boolean dot = false;
        while (end < text.length()) {
            char c = text.charAt(end);
            if (Character.isDigit(c) || (end == 0 && (c == '-' || c == '+'))) {
                end++;
            } else if (c == '.' && !dot) {
                dot = true;
                end++;
            } else {
                break;
            }
        }
        return text.substring(0, end);
    }
}
