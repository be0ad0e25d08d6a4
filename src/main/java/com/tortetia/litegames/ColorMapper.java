/*
 * Maps a score to a color tone by ascending upper bounds; for example, 100 falls in the 71 to 160
 * band, GREEN. Scores above 320 wrap to RED.
 */
package com.tortetia.litegames;

public class ColorMapper {

    public static ColorTone colorForScore(short score) {
        if (score <= 20) return ColorTone.RED;
        if (score <= 45) return ColorTone.ORANGE;
        if (score <= 70) return ColorTone.YELLOW;
        if (score <= 160) return ColorTone.GREEN;
        if (score <= 195) return ColorTone.CYAN;
        if (score <= 270) return ColorTone.BLUE;
        if (score <= 320) return ColorTone.PURPLE;
        return ColorTone.RED;
    }
}
