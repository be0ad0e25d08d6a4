/*
 * Preference store bound to the name share_dynamicsetting_config, with all behaviour inherited.
 */
package com.tortetia.litegames;

import com.huawei.appmarket.support.storage.SharedPreferencesWrapper2;

public class DynamicSettingStorage extends SharedPreferencesWrapper2 {
    public DynamicSettingStorage() {
        super("share_dynamicsetting_config");
    }
}
