package com.tortetia.litegames;

/**
 * A carrier supports none generics float value parameter.
 *
 * Notice: FloatHolder is not thread safe.
 */
public final class FloatHolder {
    private float value = 0f;

    /**
     * Mutable box so a float can be updated through a shared reference without boxing.
     */
    public FloatHolder(float floatValue) {
        setValue(floatValue);
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
