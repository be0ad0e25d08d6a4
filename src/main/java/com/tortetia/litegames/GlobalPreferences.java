package com.tortetia.litegames;

import com.huawei.appmarket.support.storage.SharedPreferencesWrapper2;

/**
 * Preferences file "global_preferences": app-wide values that belong to no one screen, such as the
 * last time the notification guide was shown and the network-less zone's games.
 */
public class GlobalPreferences extends SharedPreferencesWrapper2 {
    private GlobalPreferences() {
        super("global_preferences");
    }

    public static GlobalPreferences getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final GlobalPreferences INSTANCE = new GlobalPreferences();
    }
}
