package com.tortetia.litegames;

import android.view.View;
import android.view.ViewGroup;

import com.huawei.flexiblelayout.data.FLNodeData;

/**
 * Builder for node type "flNotExistentNode". It always returns an empty placeholder View.
 */
public class NotExistentNodeBuilder extends FlexNodeView {

    @Override
    public String getType() {
        return "flNotExistentNode";
    }

    @Override
    public View build(com.huawei.flexiblelayout.e flContext, FLNodeData flNodeData, ViewGroup viewGroup) {
        return new View(flContext.getContext());
    }
}
