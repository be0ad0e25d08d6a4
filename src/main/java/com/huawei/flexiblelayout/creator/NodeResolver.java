package com.huawei.flexiblelayout.creator;

import android.view.ViewGroup;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.adapter.ViewHolder;
import com.huawei.flexiblelayout.card.FLNode;
import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.huawei.flexiblelayout.data.FLNodeData;

/**
 * Creates a node, its data and its view holder for one card type.
 */
public interface NodeResolver {
    <T extends FLNode> T create();
    <T extends FLNodeData> T createData(String type);
    /**
     * The cursor supplies both the current data and the group whose layout strategy builds the
     * container.
     */
    ViewHolder createViewHolder(FLContext flContext, FLCardDataGroup.Cursor cursor, ViewGroup parent);
}
