/*
 * Renders nodes of type "flNotExistentNode" as an empty placeholder View. Only the FLContext's
 * Android context is used, and the node data and parent are ignored.
 */
package com.tortetia.litegames;

import android.view.View;
import android.view.ViewGroup;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.data.FLNodeData;

public class NotExistentNodeBuilder extends FlexNodeView {

    @Override
    public String getType() {
        return "flNotExistentNode";
    }

    @Override
    public View build(FLContext flContext, FLNodeData flNodeData, ViewGroup viewGroup) {
        return new View(flContext.getContext());
    }
}
