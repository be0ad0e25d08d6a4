/*
 * Converts a packed color int to hue (0–360), saturation and lightness (0–100), lets the lightness
 * be replaced, and converts the result back to a packed ARGB int. The constructor fills all three
 * values through setFromRgb, and setLightness returns this so a call can chain straight into
 * toRgb.
 */
package com.tortetia.litegames;

// RGB与HSL相互转换的工具类

public class HslColor {
    /**
     * 色相值 hue 0~360度
     */
    private float hue;

    /**
     * 饱和度 saturation 0~100%
     */
    private float saturation;

    /**
     * 亮度 lightness 0~100%
     */
    private float lightness;


    public HslColor(int colorInt) {
        setFromRgb(colorInt);
    }


    private void setFromRgb(int colorInt) {
        Color2 rgb = new Color2(colorInt);
        int r = rgb.getRed();
        int g = rgb.getGreen();
        int b = rgb.getBlue();
        int min = r < g ? r : g;
        min = min < b ? min : b;
        int max = r > g ? r : g;
        max = max > b ? max : b;

        float delta = max - min;

        // 求色相
        float result = 0;
        // A grey (max equals min) gets hue 0. Otherwise the sector comes from the largest channel.
        // For pure red 255,0,0 the value is (0-0)/255 = 0, so the hue is 0. A negative value in
        // the red sector is raised by 6.
        if (max == min) {
            result = 0;
        } else {
            if (max == r) {
                result = (g - b) / delta;
                if (result < 0) {
                    result = result + 6;
                }
            } else if (max == g) {
                result = (b - r) / delta + 2;
            } else if (max == b) {
                result = (r - g) / delta + 4;
            }
        }

        hue = 60 * result;

        // 求亮度
        lightness = (max + min) / 2f / 255f * 100f;

        // 求饱和度
        float S = 0;
        if (delta == 0) {
            S = 0;
        } else {
            // The 255 and 510 constants treat channels as 0–255. For pure red the lightness is 50,
            // so S = 255 / (510 - 255) = 1, which is 100%.
            if (lightness < 50) {
                S = delta / (max + min);
            } else {
                S = delta / (510f - max - min);
            }
        }
        saturation = S * 100f;
    }

    /**
     * t is wrapped once into [0,1] and then mapped piecewise: it rises from p to q below 1/6,
     * stays at q up to 1/2, falls back to p up to 2/3, and is p beyond that.
     */
    private float hueToRgb(float p, float q, float t) {
        if (t < 0.0F) {
            ++t;
        }

        if (t > 1.0F) {
            --t;
        }

        if (6.0F * t < 1.0F) {
            return p + (q - p) * 6.0F * t;
        } else if (2.0F * t < 1.0F) {
            return q;
        } else {
            return 3.0F * t < 2.0F ? p + (q - p) * (0.6666667F - t) * 6.0F : p;
        }
    }


    public HslColor setLightness(float lightness) {
        this.lightness = lightness;
        return this;
    }

    public int toRgb() {
        Color2 rgb;
        // Zero saturation ignores the hue and gives a grey. The int casts truncate, so lightness
        // 50 yields 127.
        if (Math.abs(this.saturation) < 1.0E-6F) {
            int sat = (int) (this.lightness / 100.0F * 255.0F);
            rgb = new Color2(sat, sat, sat);
        } else {
            float hue = this.hue / 360.0F;
            float s = this.saturation / 100.0F;
            float l = this.lightness / 100.0F;
            float q;
            if (l < 0.5F) {
                q = l * (1.0F + s);
            } else {
                q = l + s - l * s;
            }

            float p = 2.0F * l - q;
            int r = (int) (this.hueToRgb(p, q, hue + 0.33333334F) * 255.0F);
            int g = (int) (this.hueToRgb(p, q, hue) * 255.0F);
            int b = (int) (this.hueToRgb(p, q, hue - 0.33333334F) * 255.0F);
            rgb = new Color2(r, g, b);
        }

        return rgb.toArgb();
    }


}
