package com.huawei.appgallery.videokit.impl.util;

import org.jetbrains.annotations.NotNull;

/**
 * Check to see if color is dark.
 *
 */
public final class ColorBrightness {
    @NotNull
    public static final ColorBrightness INSTANCE = new ColorBrightness();

    private ColorBrightness() {
    }

    /**
     * Determine whether the color is dark.
     * @param color color
     * @return Determine the result of whether the color is dark
     */
    public final boolean isDarkColor(int color) {
        int[] rgba = new int[3];
        rgba[0] = (color & 0xff0000) >> 0x10;
        rgba[1] = (color & 0x00ff00) >> 0x08;
        rgba[2] = color & 0x0000ff;
        // Weighted RGB sum with alpha ignored, e.g. pure green 0x00FF00 gives 255 * 0.587 = 149,
        // below 192, so it counts as dark.
        int luminance = (int) (rgba[0] * 0.299 + rgba[1] * 0.587 + rgba[2] * 0.114);
        return luminance < 192;
    }
}
