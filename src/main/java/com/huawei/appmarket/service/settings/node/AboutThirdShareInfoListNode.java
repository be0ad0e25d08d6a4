package com.huawei.appmarket.service.settings.node;

import android.content.Context;

import com.huawei.appmarket.service.settings.card.BaseSettingCard;
import com.huawei.appmarket.service.settings.card.SettingLinkCard;
import com.huawei.gamebox.service.configs.server.ProtocolHelperInfo;
import com.tortetia.litegames.UserProtocolLauncher;

/**
 * Node of the about row that opens the list of the information shared with third parties.
 */
public class AboutThirdShareInfoListNode extends BaseSettingNode {
    public AboutThirdShareInfoListNode(Context context) {
        super(context);
    }

    @Override
    public BaseSettingCard getCard() {
        return new SettingLinkCard(context) {
            @Override
            protected void open() {
                UserProtocolLauncher.openUserProtocol(context, ProtocolHelperInfo.get3rdShareUrl());
            }
        };
    }
}
