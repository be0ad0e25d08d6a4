/*
 * Presents an int array as a fixed-size List<Integer>; size follows the array length, and
 * AbstractList refuses add and remove.
 */
package com.huawei.fastapp.utils.wrapper;

import java.util.AbstractList;

public class IntegerListWrapper extends AbstractList<Integer> {

    private final int[] data;

    public IntegerListWrapper(int... data) {
        this.data = data;
    }

    public int[] getData() {
        return data;
    }

    @Override
    public int size() {
        return data.length;
    }

    @Override
    public Integer get(int index) {
        return data[index];
    }

    @Override
    public Integer set(int index, Integer value) {
        int result = data[index];
        // Returns the old element; a null value throws NullPointerException on unboxing.
        data[index] = value;
        return result;
    }
}
