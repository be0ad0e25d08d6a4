package com.huawei.appmarket.service.settings.pushswitch;

import android.content.SharedPreferences;

import com.huawei.appmarket.support.storage.SettingDB;

/**
 * The switch as SettingDB keeps it: the "pushsmsFlag" value that SettingDB.setPushSmsFlag writes,
 * off until the user turns it on.
 */
public class DefaultPushSwitchImpl implements IPushSwitch {
    private static final String PUSH_SMS_FLAG = "pushsmsFlag";

    @Override
    public boolean getOverseaPushSmsFlag(SharedPreferences preference) {
        return preference != null && preference.getBoolean(PUSH_SMS_FLAG, false);
    }

    @Override
    public void disposeForUserMinor() {
        SettingDB.getInstance().setPushSmsFlag(false);
    }
}
