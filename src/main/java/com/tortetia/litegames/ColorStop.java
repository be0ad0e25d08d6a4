/*
 * Immutable value pairing an int color with float start and end values.
 */
package com.tortetia.litegames;

public class ColorStop {
    public final int color;
    public final float start;
    public final float end;

    public ColorStop(int color, float start, float end) {
        this.color = color;
        this.start = start;
        this.end = end;
    }
}
