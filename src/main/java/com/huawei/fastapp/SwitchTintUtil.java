package com.huawei.fastapp;

import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.SwitchCompat;

/**
 * Applies a skin drawable to a switch.
 */
public final class SwitchTintUtil {
    private SwitchTintUtil() {
    }

    /**
     * The skin drawable (a colour comes as a plain colour drawable) becomes the switch's track,
     * the part that fills the switch; the thumb keeps its own drawable.
     *
     * @param switchCompat the switch
     * @param drawable the skin drawable
     */
    public static void applyDrawable(SwitchCompat switchCompat, Drawable drawable) {
        switchCompat.setTrackDrawable(drawable);
    }
}
