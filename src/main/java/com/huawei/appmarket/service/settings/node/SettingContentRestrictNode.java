package com.huawei.appmarket.service.settings.node;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.appgallery.foundation.ui.framework.cardframe.node.BaseNode;
import com.huawei.appmarket.service.settings.card.BaseSettingCard;
import com.huawei.appmarket.service.settings.card.SettingContentRestrictCard;
import com.tortetia.litegames.R;

/**
 * Node of the content restriction row of the settings page: one card per row.
 */
public class SettingContentRestrictNode extends BaseNode {
    public SettingContentRestrictNode(Context context) {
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
     * The card of the row; subclasses give their own.
     */
    public BaseSettingCard getCard() {
        return new SettingContentRestrictCard(context);
    }
}
