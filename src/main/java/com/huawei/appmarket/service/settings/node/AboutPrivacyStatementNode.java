package com.huawei.appmarket.service.settings.node;

import android.content.Context;

import com.huawei.appmarket.service.settings.card.BaseSettingCard;
import com.huawei.appmarket.service.settings.card.SettingLinkCard;
import com.huawei.appmarket.service.settings.control.PolicyClickListener;

/**
 * Node of the about row that opens the privacy statement: its sign-info page where the signing
 * entity asks for it, else its page on the web (PolicyClickListener operation 2).
 */
public class AboutPrivacyStatementNode extends BaseSettingNode {
    public AboutPrivacyStatementNode(Context context) {
        super(context);
    }

    @Override
    public BaseSettingCard getCard() {
        return new SettingLinkCard(context) {
            @Override
            protected void open() {
                new PolicyClickListener.Builder2(context, 2).build().onClick();
            }
        };
    }
}
