package com.huawei.appgallery.forum.base.card;

import android.content.Context;

import com.huawei.appgallery.foundation.ui.framework.cardframe.node.BaseNode;

/**
 * Common base type for forum nodes, which lay out one card per line.
 */
public abstract class ForumNode extends BaseNode {
    public ForumNode(Context context) {
        super(context, 1);
    }
}
