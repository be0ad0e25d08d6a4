package com.huawei.appmarket.service.settings.node;

import android.content.Context;

import com.huawei.appmarket.service.settings.card.BaseSettingCard;
import com.huawei.appmarket.service.settings.card.SettingSwitchCard;
import com.huawei.appmarket.support.storage.SettingDB;
import com.huawei.gamebox.service.configs.server.ProtocolHelperInfo;

/**
 * Node of the row where the user agrees to receive push and SMS messages; the choice is kept and
 * reported as the agreement's push option is.
 */
public class SettingMiniGamePushSmsNode extends BaseSettingNode {
    public SettingMiniGamePushSmsNode(Context context) {
        super(context);
    }

    @Override
    public BaseSettingCard getCard() {
        return new SettingSwitchCard(context) {
            @Override
            protected boolean isSwitchOn() {
                return SettingDB.getInstance().isPushSmsEnabled();
            }

            @Override
            protected void onSwitchChanged(boolean checked) {
                ProtocolHelperInfo.savePushStatus(checked);
            }
        };
    }
}
