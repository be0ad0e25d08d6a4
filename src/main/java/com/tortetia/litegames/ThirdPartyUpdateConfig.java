package com.tortetia.litegames;

import com.huawei.appmarket.support.storage.FlagSharedPref;

/**
 * Whether apps that another installer put on the device are checked for a recommended update.
 * The switch is kept in the "is_flag" preferences and is on until it is turned off there.
 */
public final class ThirdPartyUpdateConfig {
    private static final String KEY_CHECK_ENABLED = "third_party_update_check";

    private ThirdPartyUpdateConfig() {
    }

    /**
     * Reads the stored switch; true when nothing has been stored.
     */
    public static boolean isEnabled() {
        return FlagSharedPref.getInstance().getBoolean(KEY_CHECK_ENABLED, true);
    }
}
