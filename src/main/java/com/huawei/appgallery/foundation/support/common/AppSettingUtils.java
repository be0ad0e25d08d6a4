/*
 * Delegates both wlanWifiChoose overloads unchanged to AppSettingUtil, which holds the actual
 * choice rules.
 */
package com.huawei.appgallery.foundation.support.common;

import com.huawei.appmarket.support.util.AppSettingUtil;

public final class AppSettingUtils {
    public static int wlanWifiChoose(int value, int otherValue) {
        return AppSettingUtil.wlanWifiChoose(value, otherValue);
    }

    public static String wlanWifiChoose(String value) {
        return AppSettingUtil.wlanWifiChoose(value);
    }
}
