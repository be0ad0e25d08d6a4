/*
 * Builds a node holding one card for an app that is off the shelf. createChildNode inflates the
 * layout, binds an AppDetailOffShelveCard to it, registers the card and adds the view to the
 * container at full width and height. The node reports one card per line.
 */
package com.huawei.appmarket.service.store.awk.node;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appmarket.service.store.awk.card.AppDetailOffShelveCard;
import com.huawei.appmarket.wisedist.DistLayoutIds;

/**
 * <AppDetailOffShelve>组件结点
 */

public class AppDetailOffShelveNode extends BaseDistNode {

    public static final int CARD_NUM = 1;

    public AppDetailOffShelveNode(Context context) {
        super(context, 1);
    }

    @Override
    public boolean createChildNode(ViewGroup viewGroup, ViewGroup groupParent) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so only the layout params passed to addView below size this
        // view.
        ViewGroup group = (ViewGroup) inflater.inflate(DistLayoutIds.app_detail_off_shelve_layout, null);
        BaseCard card = new AppDetailOffShelveCard(context);
        // The card is bound to its view before addCard, so the node never holds a card with no
        // view.
        card.bindCard(group);
        addCard(card);
        viewGroup.addView(group, layoutParams);
        return true;
    }

    @Override
    public int getCardNumberPreLine() {
        return CARD_NUM;
    }
}
