/*
 * Replaces NormalNode's row of weighted slots with a single safe_app_card_layout bound to a
 * SafeAppCard, which is added to the parent with the layout's own params.
 */
package com.huawei.appmarket.service.store.awk.node;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.appmarket.service.store.awk.card.SafeAppCard;
import com.tortetia.litegames.R;

/**
 * 安全应用结点：每行一张 {@link SafeAppCard}，应用信息下方是整行宽的大卡。
 */
public class SafeAppNode extends NormalNode {
    public SafeAppNode(Context context) {
        super(context);
        // Runs after NormalNode's constructor has set the count from the resource, so this 1
        // overrides it.
        this.cardNumberPreLine = 1;
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup root) {
        // Inflated against parent without attaching, so the layout's XML params survive and the
        // addView call below needs none.
        View cardView = LayoutInflater.from(context).inflate(R.layout.safe_app_card_layout, parent, false);
        SafeAppCard card = new SafeAppCard(context);
        card.bindCard(cardView);
        addCard(card);
        parent.addView(cardView);
        return true;
    }
}
