package com.huawei.fastapp.album;

/**
 * filter interface.
 *
 */
public interface Filter<T> {
    /**
     * Filters the item.
     *
     * @param item item to check.
     * @return filter result.
     */
    boolean filter(T item);
}
