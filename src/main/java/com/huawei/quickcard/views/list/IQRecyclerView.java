package com.huawei.quickcard.views.list;

import com.huawei.quickcard.annotation.QuickMethod;

/**
 * external interface of QuickCard recycleView
 */
public interface IQRecyclerView {
    /**
     * notifyDataSetChanged for recycleView
     */
    @QuickMethod
    void notifyDataSetChanged();

    /**
     * notifyItemChanged for recycleView
     */
    @QuickMethod
    void notifyItemChanged(int position);

    /**
     * scrollTo for recycleView
     * @param args args
     */
    @QuickMethod
    void scrollTo(Object args);

    /**
     * scrollBy for recycleView
     * @param args args
     */
    @QuickMethod
    void scrollBy(Object args);

    /**
     * return the indexes which can be seeing
     */
    @QuickMethod
    Object getShowIndexes();
}
