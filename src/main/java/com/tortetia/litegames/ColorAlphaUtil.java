package com.tortetia.litegames;

public class ColorAlphaUtil {
    /**
     * Passes both arguments unchanged to ColorUtils.withAlpha.
     */
    public static int withAlpha(int color, float alpha) {
        return ColorUtils.withAlpha(color, alpha);
    }
}
