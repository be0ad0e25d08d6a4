/*
 * Adds a plain full-width View in the sub-background color as the node's only child, its height
 * taken from the node's card space so the band matches the spacing between cards.
 */
package com.huawei.appmarket.service.settings.node;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.tortetia.litegames.R;

/**
 * Gray band of card-space height that separates two groups of cards; it binds no data.
 */
public class BlankGrayNode extends BaseDistNode {
    public BlankGrayNode(Context context) {
        super(context, 1);
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup root) {
        View band = new View(context);
        band.setBackgroundColor(context.getResources().getColor(R.color.appgallery_color_sub_background));
        // The band is added straight to the parent with no card.
        parent.addView(band, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getCardSpace()));
        return true;
    }
}
