/*
 * Static holder for one IFastAppPreferences. The setter replaces it and logs; the getter returns
 * null until the setter has run.
 */
package com.tortetia.litegames;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastsdk.IFastAppPreferences;

public class FastAppPreferencesHolder {
    private static IFastAppPreferences fastAppPreferences = null;

    public static IFastAppPreferences getFastAppPreferences() {
        return fastAppPreferences;
    }

    public static void setFastAppPreferences(IFastAppPreferences preferences) {
        fastAppPreferences = preferences;
        FastLogUtils.iF("FastAppPreferencesUtil", "setFastAppPreferences end");
    }
}
