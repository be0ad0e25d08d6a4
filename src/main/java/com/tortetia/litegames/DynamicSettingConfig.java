/*
 * Shared-preferences storage bound to the "share_dynamicsetting_config" store for dynamic
 * settings.
 */
package com.tortetia.litegames;

import com.huawei.appmarket.support.storage.SharedPrefStorage;

/**
 * 动态设置
 */
public class DynamicSettingConfig extends SharedPrefStorage {
    public DynamicSettingConfig() {
        super("share_dynamicsetting_config");
    }
}
