/*
 * Mutable float length paired with a flag telling whether it is a percentage.
 */
package com.huawei.quickcard.views.image.unit;

public class FloatUnit {
    public float value;
    public boolean isPercent;

    public FloatUnit(float value, boolean isPercent) {
        this.value = value;
        this.isPercent = isPercent;
    }
}
