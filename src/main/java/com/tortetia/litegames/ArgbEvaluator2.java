/*
 * Blends two packed ARGB colors for property animations, with one shared instance returned by
 * getInstance. Alpha is interpolated linearly, while each color channel is scaled to 0-1, raised
 * to the power 2.2, interpolated, raised back by 1/2.2 and rescaled to 0-255.
 */
package com.tortetia.litegames;

import android.animation.TypeEvaluator;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class ArgbEvaluator2 implements TypeEvaluator {
    private static final ArgbEvaluator2 instance = new ArgbEvaluator2();

    public static ArgbEvaluator2 getInstance() {
        return instance;
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        // Both values must be Integer, or the cast throws ClassCastException. Example: a red
        // channel of 128 becomes 128/255 ≈ 0.502, then about 0.220 after the power.
        int startInt = (Integer) startValue;
        float startA = ((startInt >> 24) & 0xff) / 255f;
        float startR = (float) (Math.pow(((startInt >> 16) & 0xff) / 255f, 2.2));
        float startG = (float) (Math.pow(((startInt >> 8) & 0xff) / 255f, 2.2));
        float startB = (float) (Math.pow((startInt & 0xff) / 255f, 2.2));

        int endInt = (Integer) endValue;
        float endA = ((endInt >> 24) & 0xff) / 255f;
        float endR = (float) (Math.pow(((endInt >> 16) & 0xff) / 255f, 2.2));
        float endG = (float) (Math.pow(((endInt >> 8) & 0xff) / 255f, 2.2));
        float endB = (float) (Math.pow((endInt & 0xff) / 255f, 2.2));

        float a = startA + fraction * (endA - startA);
        // At fraction 0.5 between red channels 0 and 255, the midpoint 0.5 maps back to
        // 0.5^(1/2.2) ≈ 0.730, giving 186 rather than 128.
        float r = (float) (Math.pow(startR + fraction * (endR - startR), 1.0 / 2.2)) * 255f;
        float g = (float) (Math.pow(startG + fraction * (endG - startG), 1.0 / 2.2)) * 255f;
        float b = (float) (Math.pow(startB + fraction * (endB - startB), 1.0 / 2.2)) * 255f;

        return Math.round(a * 255) << 24 | (Math.round(r) << 16) | (Math.round(g) << 8) |
                Math.round(b);
    }
}
