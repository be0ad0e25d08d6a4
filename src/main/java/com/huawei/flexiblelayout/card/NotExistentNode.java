/*
 * Fallback node whose build ignores the node data and parent and returns a plain empty View made
 * from the context, so callers still get a view.
 */
package com.huawei.flexiblelayout.card;

import android.view.View;
import android.view.ViewGroup;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.data.FLNodeData;

public class NotExistentNode extends FLNode {
    public static final String TYPE = "flNotExistentNode";

    public NotExistentNode() {
        super();
    }

    @Override
    public View build(FLContext flContext, FLNodeData nodeData, ViewGroup parent) {
        return new View(flContext.getContext());
    }
}
