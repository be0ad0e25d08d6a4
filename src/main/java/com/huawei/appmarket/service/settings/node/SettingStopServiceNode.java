/*
 * Supplies the stop-service row: each getCard call returns a fresh SettingStopServiceCard built on
 * the node's context, and the node adds nothing beyond that.
 */
package com.huawei.appmarket.service.settings.node;

import android.content.Context;

import com.huawei.appmarket.service.settings.card.BaseSettingCard;
import com.huawei.appmarket.service.settings.card.SettingStopServiceCard;

/**
 * Node of the stop-service row of the settings page.
 */
public class SettingStopServiceNode extends BaseSettingNode {
    public SettingStopServiceNode(Context context) {
        super(context);
    }

    @Override
    public BaseSettingCard getCard() {
        return new SettingStopServiceCard(context);
    }
}
