/*
 * Presents a long array as a List<Long> of fixed size, sharing the array so changes made either
 * way are visible to both.
 */
package com.huawei.fastapp.utils.wrapper;

import java.util.AbstractList;

public class LongListWrapper extends AbstractList<Long> {

    private final long[] data;

    public LongListWrapper(long... data) {
        this.data = data;
    }

    public long[] getData() {
        return data;
    }

    @Override
    public int size() {
        return data.length;
    }

    @Override
    public Long get(int index) {
        return data[index];
    }

    @Override
    public Long set(int index, Long value) {
        // An index outside 0..length-1 throws ArrayIndexOutOfBoundsException here, before any
        // write.
        long result = data[index];
        data[index] = value;
        return result;
    }
}
