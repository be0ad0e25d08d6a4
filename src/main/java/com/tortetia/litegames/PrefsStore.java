/*
 * Static access to one SharedPreferences file, opened on first use and cached for the process.
 * Each typed get and put helper goes through getPrefs.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * 本地存储包装
 */

public class PrefsStore {
    private static SharedPreferences prefs;

    /**
     * 获取SharedPreferences实例
     *
     * @param context context
     * @return SharedPreferences
     */
    public static synchronized SharedPreferences getPrefs(Context context) {
        // Created once under the class lock; later calls ignore the context argument and return
        // the cached instance.
        if (prefs == null) {
            // From API 24 the file lives in device-protected storage, which is readable before the
            // user unlocks the device; older versions use the application context.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Context deviceContext = context.createDeviceProtectedStorageContext();
                prefs = deviceContext.getSharedPreferences("", Context.MODE_PRIVATE);
            } else {
                Context appContext = context.getApplicationContext();
                prefs = appContext.getSharedPreferences("", Context.MODE_PRIVATE);
            }
        }
        return prefs;
    }

    public static int getInt2(String key, int defaultValue, Context context) {
        return getPrefs(context).getInt(key, defaultValue);
    }

    public static long getLong2(String key, long defaultValue, Context context) {
        return getPrefs(context).getLong(key, defaultValue);
    }

    public static String getString2(String key, String defaultValue, Context context) {
        return getPrefs(context).getString(key, defaultValue);
    }

    public static void putInt2(String key, int value, Context context) {
        // apply updates memory at once and writes to disk asynchronously, without reporting
        // failures.
        SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.putInt(key, value).apply();
    }

    public static void putLong2(String key, long value, Context context) {
        SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.putLong(key, value).apply();
    }

    public static void putString2(String key, String value, Context context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(key, value).apply();
    }

}
