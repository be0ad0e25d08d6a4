package com.huawei.fastapp;

import android.content.res.ColorStateList;
import android.widget.ProgressBar;

/**
 * Tints a progress bar with a skin colour.
 */
public final class ProgressTintUtil {
    private ProgressTintUtil() {
    }

    /**
     * Applies the colours to both the determinate progress and the indeterminate animation, so
     * the bar shows the skin in either mode.
     *
     * @param bar the progress bar
     * @param color the colours, by state
     */
    public static void setTintList(ProgressBar bar, ColorStateList color) {
        bar.setProgressTintList(color);
        bar.setIndeterminateTintList(color);
    }
}
