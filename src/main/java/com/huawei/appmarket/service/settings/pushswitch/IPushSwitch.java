package com.huawei.appmarket.service.settings.pushswitch;

import android.content.SharedPreferences;

/**
 * The push and SMS switch of the settings page; PushSwitchHelper hands its calls to the
 * implementation given to init, or to DefaultPushSwitchImpl.
 */
public interface IPushSwitch {
    /**
     * Whether the user agreed to receive push and SMS messages, read from the given settings.
     */
    boolean getOverseaPushSmsFlag(SharedPreferences preference);

    /**
     * Turns the push and SMS switch off for a user who is a minor.
     */
    void disposeForUserMinor();
}
