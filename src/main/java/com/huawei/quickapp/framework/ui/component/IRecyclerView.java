package com.huawei.quickapp.framework.ui.component;

/**
 * Interface for recycler views that can tell whether an item is shown.
 *
 */
public interface IRecyclerView {

    /**
     * Returns whether the item at the given index is currently shown.
     */
    public boolean isItemBeShown(int index);
}
