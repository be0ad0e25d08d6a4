/*
 * Interpolates between two ARGB colours for animations. Red, green and blue are blended in linear
 * light rather than in raw sRGB values, while alpha is blended directly. The evaluator holds no
 * state, so one shared instance is exposed.
 */
package com.tortetia.litegames;

import android.animation.TypeEvaluator;

import androidx.annotation.NonNull;

/**
 * 带 gamma 校正的颜色插值计算
 *
 */
public class GammaArgbEvaluator implements TypeEvaluator<Integer> {

    private static final GammaArgbEvaluator INSTANCE = new GammaArgbEvaluator();

    @NonNull
    public static GammaArgbEvaluator getInstance() {
        return INSTANCE;
    }

    @NonNull
    @Override
    public Integer evaluate(float fraction, Integer startArgb, Integer endArgb) {

        // 转换到线性空间
        float startA = ((startArgb >> 24) & 0xFF) / 255.0f;
        // Each channel byte is scaled to 0..1 and raised to 2.2, so a byte of 128 becomes about
        // 0.22.
        float startR = (float) Math.pow(((startArgb >> 16) & 0xFF) / 255.0f, 2.2d);
        float startG = (float) Math.pow(((startArgb >> 8) & 0xFF) / 255.0f, 2.2d);
        float startB = (float) Math.pow(((startArgb) & 0xFF) / 255.0f, 2.2d);

        float endA = ((endArgb >> 24) & 0xFF) / 255.0f;
        float endR = (float) Math.pow(((endArgb >> 16) & 0xFF) / 255.0f, 2.2d);
        float endG = (float) Math.pow(((endArgb >> 8) & 0xFF) / 255.0f, 2.2d);
        float endB = (float) Math.pow(((endArgb) & 0xFF) / 255.0f, 2.2d);

        float a = startA + (endA - startA) * fraction;
        float r = startR + (endR - startR) * fraction;
        float g = startG + (endG - startG) * fraction;
        float b = startB + (endB - startB) * fraction;

        // 转换回 sRGB 空间
        r = (float) Math.pow(r, 1.0d / 2.2d) * 255.0f;
        g = (float) Math.pow(g, 1.0d / 2.2d) * 255.0f;
        b = (float) Math.pow(b, 1.0d / 2.2d) * 255.0f;

        // Halfway between black and white, linear 0.5 maps back to about 186, not 128.
        return (Math.round(a * 255.0f) << 24) | (Math.round(r) << 16) | (Math.round(g) << 8) | (Math.round(b));
    }
}
