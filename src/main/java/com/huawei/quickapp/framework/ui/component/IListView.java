package com.huawei.quickapp.framework.ui.component;

/**
 * Interface to tell component that data has changes.
 *
 */
public interface IListView {

    /**
     * Receives the position whose data changed; implementers decide what gets refreshed.
     */
    void notifyDataSetChanged(int position);


}
