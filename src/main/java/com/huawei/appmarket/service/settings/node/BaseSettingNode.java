package com.huawei.appmarket.service.settings.node;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.appgallery.foundation.ui.framework.cardframe.node.BaseNode;
import com.huawei.appmarket.service.settings.card.BaseSettingCard;
import com.tortetia.litegames.R;

/**
 * Node of one row of the settings page: one card per row, bound to the setting item layout. Each
 * setting node gives its card.
 */
public abstract class BaseSettingNode extends BaseNode {
    public BaseSettingNode(Context context) {
        super(context, 1);
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.setting_item_card, parent, false);
        BaseSettingCard card = getCard();
        card.bindCard(view);
        addCard(card);
        parent.addView(view);
        return true;
    }

    /**
     * The card of the row.
     */
    public abstract BaseSettingCard getCard();
}
