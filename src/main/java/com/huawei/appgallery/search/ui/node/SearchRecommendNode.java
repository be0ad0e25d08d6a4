/*
 * Creates no card and only gives the container a one-pixel minimum height before reporting
 * success.
 */
package com.huawei.appgallery.search.ui.node;

import android.content.Context;
import android.view.ViewGroup;

import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;

public class SearchRecommendNode extends BaseDistNode {
    public SearchRecommendNode(Context context) {
        super(context, 1);
    }

    @Override
    public boolean createChildNode(ViewGroup linearLayout,
        ViewGroup backgroundLinearLayout) {
        linearLayout.setMinimumHeight(1);
        return true;
    }
}
