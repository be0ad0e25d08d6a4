package com.tortetia.litegames;

public class ColorAlphaUtil {
    /**
     * Passes both arguments unchanged to ColorUtils2.withAlpha.
     */
    public static int withAlpha(int color, float alpha) {
        return ColorUtils2.withAlpha(color, alpha);
    }
}
