/*
 * Interface for building a RecyclerView-backed flexible layout node: creating the node, its
 * adapter and its RecyclerView, then binding that view.
 */
package com.tortetia.litegames;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.data.FLSNodeData;

/**
 * FLayoutNodeAdapter
 *
 */
public interface FLayoutNodeAdapter {
    RecyclerViewBinder createNode(FLContext context, FLayout layout, FLSNodeData data);

    RecyclerView.Adapter createAdapter(FLContext context, FLayout layout, FLSNodeData data);

    RecyclerView createRecyclerView(FLContext context, FLayout layout);

    /**
     * Takes no node data, unlike createNode and createAdapter.
     */
    void bindRecyclerView(FLContext context, FLayout layout, RecyclerView view);
}
