/*
 * Maps a pixel color to a color resource id by converting it to HSV. Near-grey or dark pixels get
 * the default color; otherwise the hue is tested against fourteen hue ranges in list order and the
 * first match wins. The ranges are built once from two parallel arrays when the lazily created
 * singleton is constructed.
 */
package com.tortetia.litegames;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class ColorRangeMatcher {
    private static ColorRangeMatcher instance;
    private List<ColorRange> hueRanges = new ArrayList();
    /**
     * Paired index by index with hueBounds, so both arrays must keep the same length; the first
     * and last entries share one color so hues near 0 and 360 map alike.
     */
    private int[] rangeColors = new int[]{R.color.get_range1_color, R.color.get_range2_color, R.color.get_range3_color, R.color.get_range4_color, R.color.get_range5_color, R.color.get_range6_color, R.color.get_range7_color, R.color.get_range8_color, R.color.get_range9_color, R.color.get_range10_color, R.color.get_range11_color, R.color.get_range12_color, R.color.get_range13_color, R.color.get_range1_color};
    private float[][] hueBounds = new float[][]{new float[]{0.0f, 20.0f}, new float[]{21.0f, 36.0f}, new float[]{37.0f, 60.0f}, new float[]{61.0f, 90.0f}, new float[]{91.0f, 160.0f}, new float[]{161.0f, 179.0f}, new float[]{180.0f, 196.0f}, new float[]{197.0f, 212.0f}, new float[]{213.0f, 245.0f}, new float[]{246.0f, 259.0f}, new float[]{260.0f, 291.0f}, new float[]{292.0f, 322.0f}, new float[]{323.0f, 339.0f}, new float[]{340.0f, 360.0f}};

    /**
     * Synchronized so concurrent first calls build only one instance.
     */
    public static synchronized ColorRangeMatcher getInstance() {
        if (instance == null) {
            instance = new ColorRangeMatcher();
        }
        return instance;
    }

    private ColorRangeMatcher() {
        initRanges();
    }

    private boolean isNeutralColor(float s, float b) {
        // Saturation and value arrive as 0..1 and are scaled to 0..100; e.g. s 0.03, b 0.5 gives 3
        // and 50, which counts as neutral, and any value at or below 15 is neutral regardless of
        // saturation.
        float s255 = s * 100.0f;
        float b255 = b * 100.0f;
        boolean isDarkColor = b255 > 30.0f && s255 <= 5.0f;
        boolean isGrayColor = b255 <= 30.0f && b255 >= 15.0f && s255 <= 15.0f;
        return isDarkColor || isGrayColor || (b255 <= 15.0f);
    }

    private void initRanges() {
        for (int i = 0; i < this.rangeColors.length; i++) {
            ColorRange range = new ColorRange();
            range.setColor(this.rangeColors[i]);
            range.setHueMin(this.hueBounds[i][0]);
            range.setHueMax(this.hueBounds[i][1]);
            this.hueRanges.add(range);
        }
    }

    public int getRangeColor(int pixelColor) {
        float[] hsv = new float[3];
        Color.colorToHSV(pixelColor, hsv);
        float hue = hsv[0];
        // Neutral pixels are handled before the hue scan so their hue never selects a range.
        if (isNeutralColor(hsv[1], hsv[2])) {
            return R.color.get_default_color;
        }
        for (ColorRange range : this.hueRanges) {
            if (range.contains(hue)) {
                return range.getColor();
            }
        }
        // Reached when no range contains the hue.
        return R.color.get_default_color;
    }
}
