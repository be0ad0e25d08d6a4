package com.huawei.appgallery.foundation.ui.css.adapter.type;

import android.graphics.Color;

/**
 * A single color, written as "#RRGGBB", "#AARRGGBB" or a color name that Color.parseColor knows.
 */
public class CSSMonoColor extends CSSValue {

    private final int color;

    public CSSMonoColor(String text, int color) {
        super(text);
        this.color = color;
    }

    /**
     * Returns null when the text is not a color.
     */
    public static CSSMonoColor parse(String text) {
        if (text == null) {
            return null;
        }
        String trimmed = text.trim();
        if (trimmed.isEmpty()) {
            return null;
        }
        try {
            return new CSSMonoColor(text, Color.parseColor(trimmed));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * The color as an ARGB int.
     */
    public int getColor() {
        return color;
    }
}
