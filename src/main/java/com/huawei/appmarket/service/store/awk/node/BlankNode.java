/*
 * Row node that adds a plain full-width View as tall as getCardSpace, leaving a gap between cards.
 * It registers no card, so no data is bound.
 */
package com.huawei.appmarket.service.store.awk.node;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;

/**
 * 空白结点：一段卡片间距高的留白，不绑定数据
 */
public class BlankNode extends BaseDistNode {
    public BlankNode(Context context) {
        super(context, 1);
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup root) {
        parent.addView(new View(context), new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, getCardSpace()));
        return true;
    }
}
