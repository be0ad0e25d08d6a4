/*
 * Blends two packed ARGB colors. Alpha is mixed linearly in its 0..1 range. Red, green and blue
 * are decoded from the sRGB curve to linear light, mixed there, then re-encoded and packed back
 * into an int.
 */
package com.tortetia.litegames;

public class ColorUtils3 {
    /**
     * Standard sRGB decoding of a 0..1 channel value. At or below 0.04045 the curve is the
     * straight segment color / 12.92; above it a 2.4 power curve applies.
     */
    private static float toLinear(float color) {
        return ((color <= 0.04045f) ? (color / 12.92f) : ((float) Math.pow((color + 0.055f) / 1.055f, 2.4f)));
    }

    /**
     * Inverse of toLinear, mapping linear light back to sRGB. The straight segment 12.92 * color
     * is used up to 0.0031308.
     */
    private static float toSrgb(float color) {
        return ((color <= 0.0031308f) ? (12.92f * color) : ((float) (1.055f * Math.pow(color, 1.0f / 2.4f) - 0.055f)));
    }

    /**
     * Equal inputs are returned unchanged, which skips the pow calls. Example: fraction 0.5
     * between opaque black and opaque white gives linear 0.5 per channel, which re-encodes to
     * about 0.735. Each channel therefore becomes 188 rather than 128, and alpha stays 255.
     */
    public static int interpolateColor(float fraction, int startValue, int endValue) {
        if (startValue == endValue) {
            return startValue;
        }
        float startA = ((startValue >> 24) & 0xff) / 255.0f;
        float startR = toLinear(((startValue >> 16) & 0xff) / 255.0f);
        float startG = toLinear(((startValue >> 8) & 0xff) / 255.0f);
        float startB = toLinear((startValue & 0xff) / 255.0f);
        float endR = toLinear(((endValue >> 16) & 0xff) / 255.0f);
        float endG = toLinear(((endValue >> 8) & 0xff) / 255.0f);
        float endB = toLinear((endValue & 0xff) / 255.0f);
        // interpolate
        return Math.round(((startA + (fraction * (((endValue >> 24) & 0xff) / 255.0f - startA))) * 255.0f)) << 24 |
                Math.round(toSrgb(startR + (fraction * (endR - startR))) * 255.0f) << 16 |
                Math.round(toSrgb(startG + (fraction * (endG - startG))) * 255.0f) << 8 |
                Math.round(toSrgb(startB + (fraction * (endB - startB))) * 255.0f);
    }
}
