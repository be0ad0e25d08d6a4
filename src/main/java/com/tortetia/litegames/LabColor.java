/*
 * Converts colours between packed sRGB integers and CIE L*a*b*: the int constructor runs gamma
 * expansion, a linear RGB to XYZ matrix and the Lab curve, and toArgb runs the same steps
 * backwards. Values live in mutable fields, so setLightness changes the instance in place and
 * returns it for chaining, e.g. new LabColor(argb).setLightness(50).toArgb().
 */
package com.tortetia.litegames;

/**
 * Colour in CIE L*a*b* space (D65 white point), convertible from and to sRGB.
 */
public class LabColor {
    private float a;
    private float b;
    private float l;

    public LabColor(float l, float a, float b) {
        this.l = l;
        this.a = a;
        this.b = b;
    }

    public LabColor(int argb) {
        setFromArgb(argb);
    }

    private void setFromArgb(int argb) {
        Color2 color = new Color2(argb);
        // Channels are scaled to 0..1 before the transfer curve; white gives 1, 1, 1, which the
        // matrices and the Lab curve turn into L 100, a 0, b 0.
        float[] values = new float[]{((float) color.getRed()) / 255.0f, ((float) color.getGreen()) / 255.0f, ((float) color.getBlue()) / 255.0f};
        // sRGB gamma expansion
        for (int i = 0; i < 3; i++) {
            if (values[i] > 0.04045) {
                values[i] = (float) Math.pow((values[i] + 0.055) / 1.055, 2.4);
            } else {
                values[i] = values[i] / 12.92f;
            }
        }
        // linear RGB to XYZ, normalised by the white point
        values = new float[]{((values[0] * 0.4124564f) + (values[1] * 0.3575761f) + (values[2] * 0.1804375f)) / 0.95047f, ((values[0] * 0.2126729f) + (values[1] * 0.7151522f) + (values[2] * 0.072175f)) / 1.0f, ((values[0] * 0.0193339f) + (values[1] * 0.119192f) + (values[2] * 0.9503041f)) / 1.08883f};
        for (int i = 0; i < 3; i++) {
            // Above (6/29)^3 the cube root is used; below it the linear segment 7.787x + 16/116
            // keeps the curve continuous near black.
            if (values[i] > 0.008856) {
                values[i] = (float) Math.pow((double) values[i], 0.3333333432674408d);
            } else {
                values[i] = (7.787037f * values[i]) + 0.13793103f;
            }
        }
        this.l = (116.0f * values[1]) - 16.0f;
        this.a = (values[0] - values[1]) * 500.0f;
        this.b = (values[1] - values[2]) * 200.0f;
    }

    public float getGreenRed() {
        return this.a;
    }

    public float getBlueYellow() {
        return this.b;
    }

    public float getLightness() {
        return this.l;
    }

    public LabColor setLightness(float lightness) {
        this.l = lightness;
        return this;
    }

    public int toArgb() {
        float[] values = new float[3];
        values[1] = (this.l + 16.0f) / 116.0f;
        values[0] = (this.a / 500.0f) + values[1];
        values[2] = values[1] - (this.b / 200.0f);
        for (int i = 0; i < 3; i++) {
            // Cubing the value and comparing it with the same limit picks the branch that inverts
            // the one taken in setFromArgb.
            if (Math.pow((double) values[i], 3.0d) > 0.008856d) {
                values[i] = (float) Math.pow((double) values[i], 3.0d);
            } else {
                values[i] = (values[i] - 0.13793103f) / 7.787037f;
            }
        }
        values[0] = values[0] * 0.95047f;
        values[1] = values[1] * 1.0f;
        values[2] = values[2] * 1.08883f;
        // XYZ to linear RGB
        values = new float[]{(((3.2404542f * values[0]) - (1.5371385f * values[1])) - (0.4985314f * values[2])) / 1.0f, ((((-0.969266f * values[0]) + (1.8760108f * values[1])) + (0.041556f * values[2])) * 1.0f) / 1.0f, ((((0.0556434f * values[0]) - (0.2040259f * values[1])) + (values[2] * 1.0572252f)) * 1.0f) / 1.0f};
        // sRGB gamma compression
        for (int i = 0; i < 3; i++) {
            if (values[i] > 0.0031308f) {
                // The exponent is 1/2.4, the inverse of the expansion in setFromArgb.
                values[i] = (float) (Math.pow((double) values[i], 0.4166666567325592d) * 1.0549999475479126d - 0.054999999701976776d);
            } else {
                values[i] = values[i] * 12.92f;
            }
        }
        int[] channels = new int[3];
        for (int i = 0; i < 3; i++) {
            // Out-of-gamut results are clamped to 0..1, and the multiply truncates rather than
            // rounds, so a round trip can come back one step lower per channel.
            channels[i] = (int) (Math.max(0.0f, Math.min(1.0f, values[i])) * 255.0f);
        }
        return new Color2(channels[0], channels[1], channels[2]).toArgb();
    }
}
