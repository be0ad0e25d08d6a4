/*
 * Holds one color as four channels; the int constructor splits a packed ARGB value and toArgb
 * packs the channels back into one int.
 */
package com.tortetia.litegames;

public class Color2 {
    private int red;
    private int green;
    private int blue;
    private int alpha = 255;

    /**
     * Example: 0x80FF0000 gives alpha 128, red 255, green 0, blue 0; the & 255 after >> 24 drops
     * the sign bits of negative ints.
     */
    public Color2(int i) {
        setArgb(i);
    }

    /**
     * Alpha stays at its default of 255, so toArgb reports an opaque color.
     */
    public Color2(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    private void setArgb(int i) {
        this.alpha = (i >> 24) & 255;
        this.red = (i >> 16) & 255;
        this.green = (i >> 8) & 255;
        this.blue = i & 255;
    }

    public int getBlue() {
        return blue;
    }

    public int getGreen() {
        return green;
    }

    public int getRed() {
        return red;
    }

    public int toArgb() {
        return (alpha << 24) | (red << 16) | (green << 8) | blue;
    }
}
