// Stand-in for the AGD kit's icon tinting: a drawable resource in the given color.
package com.tortetia.litegames;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public final class DrawableTinter {
    private DrawableTinter() {
    }

    /**
     * @return a copy of the drawable resource tinted with color, or null when the resource is
     *     missing.
     */
    public static Drawable tint(Context context, int drawableRes, int color) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        if (drawable == null) {
            return null;
        }
        Drawable tinted = drawable.mutate();
        tinted.setTint(color);
        return tinted;
    }
}
