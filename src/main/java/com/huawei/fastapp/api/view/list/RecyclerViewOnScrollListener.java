/*
 * On every scroll of the RecyclerView, calls notifyAppearStateChange on the List component. The
 * List is held weakly, so once it has been collected, scroll events are ignored.
 */
package com.huawei.fastapp.api.view.list;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.fastapp.api.component.list.List;

import java.lang.ref.WeakReference;

/**
 * RecyclerView.OnScrollListener
 */
public class RecyclerViewOnScrollListener extends RecyclerView.OnScrollListener {
    private WeakReference<List> listRef;

    public RecyclerViewOnScrollListener(List list) {
        this.listRef = new WeakReference<>(list);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        List list = listRef.get();
        if (list != null) {
            list.notifyAppearStateChange();
        }
    }
}
