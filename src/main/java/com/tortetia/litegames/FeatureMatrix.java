package com.tortetia.litegames;

import java.io.Serializable;

/**
 * The feature values of one row handed to a booster. A feature the row does not hold reads as
 * NaN, which the trees treat as missing.
 */
public class FeatureMatrix implements Serializable {
    private final float[] values;

    public FeatureMatrix(float[] values) {
        this.values = values == null ? new float[0] : values.clone();
    }

    public float getValue(int index) {
        return index >= 0 && index < values.length ? values[index] : Float.NaN;
    }
}
