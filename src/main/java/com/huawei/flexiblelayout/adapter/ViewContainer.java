package com.huawei.flexiblelayout.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.card.FLNode;
import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.huawei.flexiblelayout.data.FLNodeData;

/**
 * A view container can display view and attach view behaviors.
 */
public interface ViewContainer {
    /**
     * Create a view for rendering.
     * @param flContext context
     * @param nodeData node data
     * @param parent parent view group
     * @param nodeType node class
     * @return the created view
     */
    View createView(FLContext flContext, FLNodeData nodeData, ViewGroup parent, Class<? extends FLNode> nodeType);

    /**
     * Bind by data.
     * @param flContext context
     * @param cursor data source.
     */
    void setData(FLContext flContext, FLCardDataGroup.Cursor cursor);
}
