/*
 * Holds a single static IFastAppPreferences shared across the process. Each call to
 * setFastAppPreferences replaces the previous value and logs, and getFastAppPreferences returns
 * null until a value has been set.
 */
package com.huawei.fastapp.api.utils.storage;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastsdk.IFastAppPreferences;

public class FastAppPreferencesUtil {
    private static IFastAppPreferences fastAppPreferences;

    public static void setFastAppPreferences(IFastAppPreferences fastAppPreferences) {
        FastAppPreferencesUtil.fastAppPreferences = fastAppPreferences;
        FastLogUtils.iF("FastAppPreferencesUtil", "setFastAppPreferences end");
    }

    public static IFastAppPreferences getFastAppPreferences() {
        return fastAppPreferences;
    }
}
