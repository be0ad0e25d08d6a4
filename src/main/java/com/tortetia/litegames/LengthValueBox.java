package com.tortetia.litegames;

/**
 * A length kept inside the card image settings: a number and the unit it is measured in.
 */
public final class LengthValueBox {
    /**
     * DEFAULT is measured in dp, PERCENT in hundredths of the parent's size.
     */
    public enum Unit {
        DEFAULT,
        PERCENT
    }

    public final float value;

    public final Unit unit;

    private LengthValueBox(float value, Unit unit) {
        this.value = value;
        this.unit = unit == null ? Unit.DEFAULT : unit;
    }

    /**
     * A null unit is taken as DEFAULT.
     */
    public static LengthValueBox create(float value, Unit unit) {
        return new LengthValueBox(value, unit);
    }
}
