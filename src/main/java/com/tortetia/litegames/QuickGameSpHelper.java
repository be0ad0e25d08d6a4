/*
 * Static wrappers that fetch BaseQuickGameSp for the QuickGameSdk application on every call;
 * putString3 returns the store's success flag.
 */
package com.tortetia.litegames;

import com.huawei.quickgame.api.QuickGameSdk;
import com.huawei.quickgame.quickmodule.utils.BaseQuickGameSp;

public class QuickGameSpHelper {

    public static String getString3(String key, String defaultValue) {
        return BaseQuickGameSp.getInstance(QuickGameSdk.instance.getApplication()).getString(key, defaultValue);
    }

    public static boolean putString3(String key, String value) {
        return BaseQuickGameSp.getInstance(QuickGameSdk.instance.getApplication()).putString(key, value);
    }

}
