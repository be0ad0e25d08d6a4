package com.tortetia.litegames;

/**
 * A hue interval, in degrees with both bounds inclusive, and the colour resource that stands for it.
 */
public class ColorRange {
    private int color;

    private float hueMin;

    private float hueMax;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setHueMin(float hueMin) {
        this.hueMin = hueMin;
    }

    public void setHueMax(float hueMax) {
        this.hueMax = hueMax;
    }

    public boolean contains(float hue) {
        return hue >= hueMin && hue <= hueMax;
    }
}
