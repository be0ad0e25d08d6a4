package com.tortetia.litegames;

import com.huawei.appmarket.support.storage.SharedPreferencesWrapper2;

/**
 * 动态设置
 */
public class DynamicSettingConfig extends SharedPreferencesWrapper2 {
    public DynamicSettingConfig() {
        super("share_dynamicsetting_config");
    }
}
