package com.tortetia.litegames;

/**
 * A card length, such as a corner radius or a clip margin: a number and the unit it is measured
 * in.
 */
public class LengthValue {
    public final float value;

    public final LengthUnit unit;

    public LengthValue(float value, LengthUnit unit) {
        this.value = value;
        this.unit = unit;
    }
}
