/*
 * Converts a packed RGB color into hue, saturation and value, computed once in the constructor.
 * Hue is in degrees from 0 up to 360, and saturation and value run from 0 to 1. For example, red
 * 255, green 128, blue 0 gives saturation 1, value 1 and hue (128 - 0) / 255 * 60, about 30.1.
 * Grey values have saturation 0, and their hue stays 0.
 */
package com.tortetia.litegames;

public class HsvColor {
    private float hue;

    private float saturation;

    private float value;

    public HsvColor(int color) {
        setFromRgb(color);
    }

    private void setFromRgb(int color) {
        float h, s, v;
        Color2 rgbColor = new Color2(color);
        int red = rgbColor.getRed();
        int green = rgbColor.getGreen();
        int blue = rgbColor.getBlue();

        int cMax = Math.max(red, Math.max(green, blue));
        int cMin = Math.min(red, Math.min(green, blue));
        float deltaColor = cMax - cMin;
        h = 0;
        s = cMax == 0 ? 0 : deltaColor / cMax;
        v = cMax / 255f;
        if (s != 0) {
            if (red == cMax) {
                h = (green - blue) / deltaColor;
            } else if (green == cMax) {
                h = 2 + (blue - red) / deltaColor;
            } else {
                h = 4 + (red - green) / deltaColor;
            }
            // A negative sector, which happens when red is the maximum and blue exceeds green, is
            // wrapped into 0 to 6 before scaling by 60.
            h = h < 0 ? h + 6f : h;
        }
        h = h * 60;

        this.hue = h;
        this.saturation = s;
        this.value = v;
    }

    public float getHue() {
        return hue;
    }

    public float getSaturation() {
        return saturation;
    }

    public float getValue() {
        return value;
    }
}
