package com.tortetia.litegames;

import androidx.annotation.RestrictTo;

/**
 * Immutable name, value and unit with a weight; every field is fixed at construction.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class TaggedValue {
    private final String name;

    private final String value;

    private final String unit;

    private final float weight;

    public TaggedValue(String name, String value, String unit, float weight) {
        this.name = name;
        this.value = value;
        this.unit = unit;
        this.weight = weight;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }
}
