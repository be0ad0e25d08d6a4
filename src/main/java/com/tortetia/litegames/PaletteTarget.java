/*
 * Describes a palette colour target as three-slot min/mid/max arrays for saturation and lightness,
 * plus low/mid/high weights. The constructor sets both ranges to 0, 0.5, 1 and the weights to
 * 0.24, 0.52, 0.24. The static block then builds six preset targets by overwriting some slots
 * through the helper setters. normalizeWeights rescales the positive weights so they sum to 1.
 */
package com.tortetia.litegames;

import androidx.annotation.FloatRange;

/**
 * A class which allows custom selection of colors in a palette's generation.
 */
public final class PaletteTarget {

    public static final PaletteTarget DARK_MUTED_TARGET;

    public static final PaletteTarget DARK_TARGET;

    public static final PaletteTarget LIGHT_TARGET;

    public static final PaletteTarget LIGHT_VIBRANT_TARGET;

    public static final PaletteTarget MUTED_TARGET;

    public static final PaletteTarget DEFAULT_TARGET;

    static {
        // DEFAULT_TARGET ends with lightness 0.55/0.74/1 and saturation 0.35/1/1. Each helper
        // overwrites only some slots and leaves the constructor's values in the others.
        DEFAULT_TARGET = new PaletteTarget();
        setVibrantLightness(DEFAULT_TARGET);
        setDefaultSaturation(DEFAULT_TARGET);

        LIGHT_TARGET = new PaletteTarget();
        setLightVibrantLightness(LIGHT_TARGET);
        setDefaultSaturation(LIGHT_TARGET);

        LIGHT_VIBRANT_TARGET = new PaletteTarget();
        setLightLightness(LIGHT_VIBRANT_TARGET);
        setDefaultSaturation(LIGHT_VIBRANT_TARGET);

        // DARK_TARGET keeps the same lightness as DEFAULT_TARGET, 0.55/0.74/1, but its saturation
        // becomes 0/0.3/0.4.
        DARK_TARGET = new PaletteTarget();
        setVibrantLightness(DARK_TARGET);
        setMutedSaturation(DARK_TARGET);

        MUTED_TARGET = new PaletteTarget();
        setLightVibrantLightness(MUTED_TARGET);
        setMutedSaturation(MUTED_TARGET);

        // DARK_MUTED_TARGET ends with lightness 0/0.26/0.45 and saturation 0/0.3/0.4.
        DARK_MUTED_TARGET = new PaletteTarget();
        setLightLightness(DARK_MUTED_TARGET);
        setMutedSaturation(DARK_MUTED_TARGET);
    }

    /**
     * Slot 0 is the minimum, 1 the middle and 2 the maximum, matching the getters below.
     */
    final float[] saturations;

    final float[] lightnesses;

    /**
     * Slot order is low, mid, high, as read by getWeightLow, getWeightMid and getWeightHigh.
     */
    final float[] weights;

    /**
     * Set to true in the constructor and only reachable from within the package.
     */
    boolean enabled;

    PaletteTarget() {
        this.saturations = new float[3];
        this.lightnesses = new float[3];
        this.weights = new float[3];
        /**
         * 启用
         */
        this.enabled = true;

        // Both ranges must be filled here before any helper runs, because the helpers rely on
        // untouched slots keeping 0, 0.5 or 1.
        initRange(this.saturations);
        initRange(this.lightnesses);

        initWeights();
    }

    /**
     * 标准化权值
     */
    void normalizeWeights() {
        // Only positive weights count and only they are rescaled. The defaults sum to 1 and so
        // stay unchanged, while weights 1, 2, 0 become about 0.333, 0.667, 0. If no weight is
        // positive, the sum stays 0 and the division is skipped.
        float sum = 0;
        for (float weight : this.weights) {
            if (weight > 0) {
                sum += weight;
            }
        }
        if (sum != 0) {
            for (int i = 0, z = this.weights.length; i < z; i++) {
                if (this.weights[i] > 0) {
                    this.weights[i] /= sum;
                }
            }
        }
    }

    private static void setDefaultSaturation(PaletteTarget palettePaletteTarget) {
        palettePaletteTarget.saturations[0] = 0.35f;
        palettePaletteTarget.saturations[1] = 1f;
    }

    private static void setLightLightness(PaletteTarget palettePaletteTarget) {
        palettePaletteTarget.lightnesses[1] = 0.26f;
        palettePaletteTarget.lightnesses[2] = 0.45f;
    }

    private static void setLightVibrantLightness(PaletteTarget palettePaletteTarget) {
        palettePaletteTarget.lightnesses[0] = 0.3f;
        palettePaletteTarget.lightnesses[1] = 0.5f;
        palettePaletteTarget.lightnesses[2] = 0.7f;
    }

    private static void setMutedSaturation(PaletteTarget palettePaletteTarget) {
        palettePaletteTarget.saturations[1] = 0.3f;
        palettePaletteTarget.saturations[2] = 0.4f;
    }

    private static void setVibrantLightness(PaletteTarget palettePaletteTarget) {
        palettePaletteTarget.lightnesses[0] = 0.55f;
        palettePaletteTarget.lightnesses[1] = 0.74f;
    }

    private void initWeights() {
        weights[0] = 0.24f;
        weights[1] = 0.52f;
        weights[2] = 0.24f;
    }

    private static void initRange(float[] values) {
        values[0] = 0f;
        values[1] = 0.5f;
        values[2] = 1f;
    }

    /**
     * 获取中间 明度
     *
     * @return 中间 明度
     */
    @FloatRange(from = 0.0, to = 1.0)
    public float getLightnessMid() {
        // Returns the raw stored slot. Every preset value lies within the annotated 0 to 1 range.
        return this.lightnesses[1];
    }

    /**
     * 获取最大 明度
     *
     * @return 最大 明度
     */
    @FloatRange(from = 0.0, to = 1.0)
    public float getLightnessMax() {
        return this.lightnesses[2];
    }

    /**
     * 获取最小 明度
     *
     * @return 最小 明度
     */
    @FloatRange(from = 0.0, to = 1.0)
    public float getLightnessMin() {
        return this.lightnesses[0];
    }

    /**
     * 获取饱和 中间值
     *
     * @return 饱和 中间值
     */
    @FloatRange(from = 0.0, to = 1.0)
    public float getSaturationMid() {
        return this.saturations[1];
    }

    /**
     * 获取饱和 最大
     *
     * @return 饱和 最大
     */
    @FloatRange(from = 0.0, to = 1.0)
    public float getSaturationMax() {
        return this.saturations[2];
    }

    /**
     * 获取饱和 最小
     *
     * @return 饱和 最小
     */
    @FloatRange(from = 0.0, to = 1.0)
    public float getSaturationMin() {
        return this.saturations[0];
    }

    /**
     * 获取权重 高
     *
     * @return 权重 高
     */
    public float getWeightHigh() {
        // Returns the raw weight, which sums with the others to 1 only after normalizeWeights.
        return this.weights[2];
    }

    /**
     * 获取权重 低
     *
     * @return 权重 低
     */
    public float getWeightLow() {
        return this.weights[0];
    }

    /**
     * 获取权重 中间值
     *
     * @return 权重 中间值
     */
    public float getWeightMid() {
        return this.weights[1];
    }

    /**
     * 是否 使用
     *
     * @return 使用
     */
    public boolean isEnabled() {
        return this.enabled;
    }
}
