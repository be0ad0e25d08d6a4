/*
 * Holds one shared set of colors and alpha values for the preference page. getInstance creates the
 * object lazily under a lock, and init fills every field from the context's color resources and
 * fixed constants. init must run before the array getters are used. Until then the arrays are null
 * and Arrays.copyOf throws a NullPointerException.
 */
package com.huawei.litegames.service.guidepage.bean;

import android.content.Context;

import com.tortetia.litegames.R;

import java.util.Arrays;

public class PreferThemeColors {
    private float alphaLow;
    private float alphaMid;
    private float alphaHigh;
    private int count;

    private static PreferThemeColors instance;


    /**
     * This lock guards only the lazy creation in getInstance. init and the getters do not
     * synchronize.
     */
    private static final Object lock = new Object();
    private int[] accentColors;
    private int[] gradientColors1;
    private int[] gradientColors2;
    private int textClickColor;
    private int textColor;

    private PreferThemeColors() {
    }

    /**
     * Returns a five-element array whose entries follow the order of the arguments.
     */
    private int[] loadColors(Context context, int resId, int resId2, int resId3, int resId4, int resId5) {
        return new int[]{context.getColor(resId),
                context.getColor(resId2),
                context.getColor(resId3),
                context.getColor(resId4),
                context.getColor(resId5)};
    }

    public static PreferThemeColors getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new PreferThemeColors();
            }
            return instance;
        }
    }

    public float getAlphaLow() {
        return this.alphaLow;
    }

    public float getAlphaMid() {
        return this.alphaMid;
    }

    public float getAlphaHigh() {
        return this.alphaHigh;
    }

    public int getCount() {
        return this.count;
    }

    /**
     * Each array getter returns a fresh copy, so changing the result leaves the shared colors
     * unchanged.
     */
    public int[] getAccentColors() {
        return Arrays.copyOf(this.accentColors, this.accentColors.length);
    }

    public int getTextClickColor() {
        return this.textClickColor;
    }

    public int[] getGradientColors1() {
        return Arrays.copyOf(this.gradientColors1, this.gradientColors1.length);
    }

    public int[] getGradientColors2() {
        return Arrays.copyOf(this.gradientColors2, this.gradientColors2.length);
    }

    public int getTextColor() {
        return this.textColor;
    }

    public void init(Context context) {
        this.textClickColor = context.getColor(R.color.prefer_text_click_color);
        this.textColor = context.getColor(R.color.prefer_text_color);
        // The third and fourth entries both use accent_90, so positions 2 and 3 hold the same
        // color.
        this.accentColors = loadColors(context, R.color.mini_game_accent_35, R.color.mini_game_accent_80, R.color.mini_game_accent_90, R.color.mini_game_accent_90, R.color.mini_game_accent_50);
        this.gradientColors1 = loadColors(context, R.color.prefer_gradient1_1, R.color.prefer_gradient1_2, R.color.prefer_gradient1_3, R.color.prefer_gradient1_4, R.color.prefer_gradient1_5);
        // Positions 2 and 3 repeat accent_44 here, and the last entry comes from a separate
        // prefer_gradient2 resource.
        this.gradientColors2 = loadColors(context, R.color.mini_game_accent_10, R.color.mini_game_accent_24, R.color.mini_game_accent_44, R.color.mini_game_accent_44, R.color.prefer_gradient2_5);
        // These three alphas and the count of 3 are fixed constants and do not come from
        // resources.
        this.alphaLow = 0.3f;
        this.alphaMid = 0.6f;
        this.alphaHigh = 0.8f;
        this.count = 3;
    }
}
