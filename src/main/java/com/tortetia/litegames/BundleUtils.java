package com.tortetia.litegames;

import android.text.TextUtils;

import com.huawei.appmarket.support.storage.BaseSharedPref;
import com.huawei.appmarket.support.storage.SharedPreferencesWrapper2;

/**
 * Holds the third part of the device session key.
 */
public class BundleUtils {
    /**
     * Same pattern as ActivityUtil.getPart2Key, with its own store and key: a random 16-character
     * value is created once and then reused.
     */
    public static String getPart3Key() {
        BaseSharedPref sharedPref = new SharedPreferencesWrapper2("gamebox_params_part_3");
        String part3Key = sharedPref.getString("part_3", null);

        if (!TextUtils.isEmpty(part3Key)) {
            return part3Key;
        } else {
            part3Key = CryptoUtils.randomString(16);
            sharedPref.putString("part_3", part3Key);
            return part3Key;
        }
    }
}
