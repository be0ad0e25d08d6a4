/*
 * Presents a boolean array as a fixed-size List<Boolean> backed by the same array, so set writes
 * through and getData returns that array.
 */
package com.huawei.fastapp.utils.wrapper;

import java.util.AbstractList;

public class BooleanListWrapper extends AbstractList<Boolean> {

    private final boolean[] data;

    public BooleanListWrapper(boolean... data) {
        this.data = data;
    }

    public boolean[] getData() {
        return data;
    }

    @Override
    public int size() {
        return data.length;
    }

    @Override
    public Boolean get(int index) {
        return data[index];
    }

    @Override
    public Boolean set(int index, Boolean value) {
        boolean result = data[index];
        // A null value fails unboxing with NullPointerException, leaving the element unchanged.
        data[index] = value;
        return result;
    }
}
