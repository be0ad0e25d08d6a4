package com.tortetia.litegames;

/**
 * One length of an image's clip margins: a plain value, or a fraction of the side it is measured
 * on.
 */
public class LengthSpec {
    public enum LengthUnitType {
        DEFAULT,
        PERCENT
    }

    public final float value;

    public final LengthUnitType unit;

    private LengthSpec(float value, LengthUnitType unit) {
        this.value = value;
        this.unit = unit;
    }

    public static LengthSpec of(float value, LengthUnitType unit) {
        return new LengthSpec(value, unit);
    }
}
