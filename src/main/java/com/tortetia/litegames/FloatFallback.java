package com.tortetia.litegames;

/**
 * float fallback
 *
 */
public class FloatFallback {

    /**
     * If the original value is null, the default value is returned.
     *
     * @param defaultValue color to be adjusted.
     * @param original     value applied to the color, may be null.
     * @return the adjusted color, or the default value if the original value is null.
     */
    public static int orDefault(int defaultValue, Float original) {
        // A null original returns defaultValue unchanged; otherwise original is used as the
        // PolarPoint radius.
        if (original == null) {
            return defaultValue;
        }
        return new PolarPoint(defaultValue).setRadius(original).toColor();
    }
}
