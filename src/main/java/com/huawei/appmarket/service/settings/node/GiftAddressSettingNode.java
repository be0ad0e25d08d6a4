package com.huawei.appmarket.service.settings.node;

import android.content.Context;
import android.content.Intent;

import com.huawei.appmarket.service.settings.card.BaseSettingCard;
import com.huawei.appmarket.service.settings.card.SettingLinkCard;
import com.huawei.litegames.service.personal.prizeaddress.activity.InfoChangeActivity;

/**
 * Node of the row that opens the form of the address where won gifts are sent.
 */
public class GiftAddressSettingNode extends BaseSettingNode {
    public GiftAddressSettingNode(Context context) {
        super(context);
    }

    @Override
    public BaseSettingCard getCard() {
        return new SettingLinkCard(context) {
            @Override
            protected void open() {
                context.startActivity(new Intent(context, InfoChangeActivity.class));
            }
        };
    }
}
