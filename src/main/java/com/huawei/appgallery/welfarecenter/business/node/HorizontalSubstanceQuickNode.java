/*
 * Node that passes 1 to the BaseNode constructor and creates no child views; its createChildNode
 * leaves the parent untouched and returns false.
 */
package com.huawei.appgallery.welfarecenter.business.node;

import android.content.Context;
import android.view.ViewGroup;

import com.huawei.appgallery.foundation.ui.framework.cardframe.node.BaseNode;

public class HorizontalSubstanceQuickNode extends BaseNode {
    public HorizontalSubstanceQuickNode(Context context) {
        super(context, 1);
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup viewGroup) {
        return false;
    }
}
