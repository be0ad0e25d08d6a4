/*
 * Supplies the settings row that opens PersonalInfoSecuritySettingActivity; its anonymous link
 * card starts that activity from the card's context on each tap.
 */
package com.huawei.appmarket.service.settings.node;

import android.content.Context;
import android.content.Intent;

import com.huawei.appmarket.service.settings.card.BaseSettingCard;
import com.huawei.appmarket.service.settings.card.SettingLinkCard;
import com.huawei.appmarket.service.settings.view.activity.PersonalInfoSecuritySettingActivity;

/**
 * Node of the row that opens the personal information security settings.
 */
public class PersonalInfoSecuritySettingNode extends BaseSettingNode {
    public PersonalInfoSecuritySettingNode(Context context) {
        super(context);
    }

    @Override
    public BaseSettingCard getCard() {
        return new SettingLinkCard(context) {
            @Override
            protected void open() {
                // The intent carries no extras and no new-task flag, so the card's context must be
                // able to start an activity directly.
                context.startActivity(new Intent(context, PersonalInfoSecuritySettingActivity.class));
            }
        };
    }
}
