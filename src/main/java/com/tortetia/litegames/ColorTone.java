package com.tortetia.litegames;

/**
 * Tone of a colour swatch. Buckets 0 to 3 ({@link #WHITE}) hold the achromatic colours, from black to
 * white, and all of them share the tone {@link #GRAY}; buckets from 4 on hold the seven hue tones.
 */
public enum ColorTone {
    GRAY(0),
    WHITE(3),
    RED(4),
    ORANGE(5),
    YELLOW(6),
    GREEN(7),
    CYAN(8),
    BLUE(9),
    PURPLE(10);

    public final int index;

    ColorTone(int index) {
        this.index = index;
    }
}
