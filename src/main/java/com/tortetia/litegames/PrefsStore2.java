/*
 * A thin wrapper over a private SharedPreferences file, opened by name through the APK-management
 * context. It reads and writes strings without letting exceptions escape to the caller.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.appgallery.apkmanagement.ApkManagementDefine;
import com.huawei.appgallery.apkmanagement.ApkManagementLog;

public class PrefsStore2 {
    private SharedPreferences prefs;

    public PrefsStore2(String name) {
        this.prefs = ApkManagementDefine.getApkManagementContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * If a read fails, for example with a ClassCastException because the key holds a non-string
     * value, the key is removed and the default is returned, so later reads of that key do not
     * fail the same way.
     */
    public String getString(String key, String defValue) {
        try {
            return this.prefs.getString(key, defValue);
        } catch (Exception e) {
            this.prefs.edit().remove(key).apply();
            return defValue;
        }
    }

    /**
     * apply writes to disk asynchronously. Any exception thrown while editing is caught and logged
     * together with the key.
     */
    public void putString(String key, String value) {
        try {
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putString(key, value);
            editor.apply();
        } catch (Exception e) {
            ApkManagementLog.LOG.e("BaseSharedPreferences", "putString error!!key:" + key);
        }
    }
}
