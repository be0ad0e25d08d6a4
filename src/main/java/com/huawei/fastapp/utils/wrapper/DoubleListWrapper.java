/*
 * Presents a double array as a fixed-size List<Double> over the same array; get boxes each element
 * and set writes straight into it.
 */
package com.huawei.fastapp.utils.wrapper;

import java.util.AbstractList;

public class DoubleListWrapper extends AbstractList<Double> {

    private final double[] data;

    public DoubleListWrapper(double... data) {
        this.data = data;
    }

    public double[] getData() {
        return data;
    }

    @Override
    public int size() {
        return data.length;
    }

    @Override
    public Double get(int index) {
        return data[index];
    }

    @Override
    public Double set(int index, Double value) {
        double result = data[index];
        // Unboxing a null value throws NullPointerException before anything is written.
        data[index] = value;
        return result;
    }
}
