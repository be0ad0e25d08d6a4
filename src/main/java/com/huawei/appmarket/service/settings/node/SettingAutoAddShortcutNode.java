package com.huawei.appmarket.service.settings.node;

import android.content.Context;

import com.huawei.appmarket.service.settings.card.BaseSettingCard;
import com.huawei.appmarket.service.settings.card.SettingSwitchCard;
import com.huawei.appmarket.service.settings.control.AutoAddShortcutManager;

/**
 * Node of the row that lets the quick-game engine add a game's shortcut to the home screen by
 * itself (state 1 on, 0 off).
 */
public class SettingAutoAddShortcutNode extends BaseSettingNode {
    private static final int STATE_ON = 1;

    private static final int STATE_OFF = 0;

    public SettingAutoAddShortcutNode(Context context) {
        super(context);
    }

    @Override
    public BaseSettingCard getCard() {
        return new SettingSwitchCard(context) {
            @Override
            protected boolean isSwitchOn() {
                return AutoAddShortcutManager.queryAutoAddShortcutState() == STATE_ON;
            }

            @Override
            protected void onSwitchChanged(boolean checked) {
                AutoAddShortcutManager.saveAutoAddShortcutState(checked ? STATE_ON : STATE_OFF);
            }
        };
    }
}
