/*
 * Records the wall-clock time of the last sign-in notification for each key in a private
 * SharedPreferences file, through a lazily created singleton. Each key passes through
 * Encryptor.encrypt before use. When that gives null or an empty result, both reading and writing
 * fall back to one shared key, so all such keys share a single timestamp.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.storage.BaseSharedPref;

public final class WelfareSignInTimePrefs extends BaseSharedPref {

    private static WelfareSignInTimePrefs instance;

    private WelfareSignInTimePrefs() {
        // Uses the application context, so the singleton never holds on to an Activity.
        sharedPreferences = ApplicationWrapper.getInstance().getContext().getApplicationContext().getSharedPreferences(
                "WelfareCenterSignInTimeSp", Context.MODE_PRIVATE);
    }

    public static synchronized WelfareSignInTimePrefs getInstance() {
        if (instance == null) {
            instance = new WelfareSignInTimePrefs();
        }
        return instance;
    }

    public long getLastSignInNotifyMillTime(String key) {
        String encryKey = Encryptor.encrypt(key);
        if (TextUtils.isEmpty(encryKey)) {
            WelfareCenterTab.INSTANCE.w("WelfareCenterSignInTimeSp", "getLastSignInNotifyMillTime encryKey is empty");
            encryKey = "lastNotifyTimeKey";
        }
        // Returns 0 when no time has been saved under this key.
        return getLong(encryKey, 0L);
    }

    public void saveLastSignInNotifyMillTime(String key) {
        String encryKey = Encryptor.encrypt(key);
        if (TextUtils.isEmpty(encryKey)) {
            WelfareCenterTab.INSTANCE.w("WelfareCenterSignInTimeSp", "saveLastSignInNotifyMillTime encryKey is empty");
            encryKey = "lastNotifyTimeKey";
        }

        // Uses the device clock, so a manual clock change also shifts later comparisons against
        // this value.
        long timeMill = System.currentTimeMillis();
        putLong(encryKey, timeMill);
        WelfareCenterTab.INSTANCE.i("WelfareCenterSignInTimeSp", "saveLastSignInNotifyMillTime: " + timeMill);
    }
}
