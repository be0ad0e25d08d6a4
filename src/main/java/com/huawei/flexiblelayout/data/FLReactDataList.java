/*
 * Wraps a list of card data and keeps a GroupLayoutStrategy in step with its contents. Appending
 * feeds one item to the strategy, while removals and insertions at an index clear the strategy and
 * feed it every item again, so its view matches the list after each change. Reads go straight to
 * the list.
 */
package com.huawei.flexiblelayout.data;

import com.huawei.flexiblelayout.layoutstrategy.GroupLayoutStrategy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * FLReactDataList
 *
 * @param <T> generic param
 */
public class FLReactDataList<T extends CardData> {
    private final List<T> mChildren = new ArrayList<>();

    private GroupLayoutStrategy mGroupLayoutStrategy;

    public FLReactDataList(GroupLayoutStrategy groupLayoutStrategy) {
        mGroupLayoutStrategy = groupLayoutStrategy;
    }

    /**
     * add
     *
     * @param data data
     * @return boolean
     */
    public boolean add(T data) {
        // The strategy sees the item before it is stored.
        mGroupLayoutStrategy.update(data);

        return mChildren.add(data);
    }

    /**
     * get
     *
     * @param index index
     * @return T
     */
    public T get(int index) {
        // An index out of range throws, unlike the group's own lookup, which returns null.
        return mChildren.get(index);
    }

    /**
     * indexOf
     *
     * @param data data
     * @return int
     */
    public int indexOf(T data) {
        return mChildren.indexOf(data);
    }

    /**
     * isEmpty
     *
     * @return boolean
     */
    public boolean isEmpty() {
        return mChildren.isEmpty();
    }

    /**
     * remove
     *
     * @param data data
     * @return boolean
     */
    public boolean remove(T data) {
        boolean result = mChildren.remove(data);
        if (result) {
            // A failed removal leaves the strategy untouched.
            updateStrategy();
        }
        return result;
    }

    /**
     * size
     *
     * @return int
     */
    public int size() {
        return mChildren.size();
    }

    /**
     * updateStrategy
     */
    public void updateStrategy() {
        mGroupLayoutStrategy.clear();
        // The raw Collection cast passes the child list to the strategy's collection overload as
        // is.
        mGroupLayoutStrategy.update((Collection) mChildren);
    }

    public void add(int index, T data) {
        // Inserting in the middle rebuilds the whole strategy rather than feeding it the single
        // item.
        mChildren.add(index, data);
        updateStrategy();
    }

    public T remove(int index) {
        // An out-of-range index throws; null is returned only when a null item was stored there,
        // and then the strategy is not rebuilt.
        T result = mChildren.remove(index);
        if (result != null) {
            updateStrategy();
        }
        return result;
    }
}
