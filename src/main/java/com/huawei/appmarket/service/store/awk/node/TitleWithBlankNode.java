/*
 * Puts a blank full-width view of getCardSpace() height into the parent, then lets TitleNode add
 * the title card below it.
 */
package com.huawei.appmarket.service.store.awk.node;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 带留白的标题结点：标题上方空出一段卡片间距
 */
public class TitleWithBlankNode extends TitleNode {
    public TitleWithBlankNode(Context context) {
        super(context);
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup root) {
        // Added before the call to super so the spacer sits above the title; it is not a card, so
        // no card is registered for it.
        parent.addView(new View(context), new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, getCardSpace()));
        return super.createChildNode(parent, root);
    }
}
