/*
 * Builds nodes of type "flNotExistentNode" as an empty View, so the layout still gets a child
 * where such a node appears.
 */
package com.tortetia.litegames;

import android.view.View;
import android.view.ViewGroup;

import com.huawei.flexiblelayout.data.FLNodeData;

public class NotExistentNode extends NodeBuilder {
    @Override
    public String getType() {
        return "flNotExistentNode";
    }

    @Override
    public View build(com.huawei.flexiblelayout.c_2 fLContext, FLNodeData nodeData, ViewGroup parentNode) {
        return new View(fLContext.getContext());
    }
}
