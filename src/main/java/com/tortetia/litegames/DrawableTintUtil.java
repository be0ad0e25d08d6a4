package com.tortetia.litegames;

import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Tints drawables with a single colour.
 */
public class DrawableTintUtil {
    /**
     * Returns a mutated copy of the drawable tinted with the colour, so other users of the same
     * resource keep their own colour. A null drawable gives null.
     */
    public static Drawable tint(Drawable drawable, int color) {
        if (drawable == null) {
            return null;
        }
        Drawable wrapped = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }
}
