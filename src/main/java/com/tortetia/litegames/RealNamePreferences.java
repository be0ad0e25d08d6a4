/*
 * Singleton wrapper over the private "realname_sp" SharedPreferences file, offering key checks,
 * boolean reads and writes, and key removal. Writes use apply, so they are queued rather than
 * finished on return. Write failures are logged, not thrown.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences
 *
 */
public class RealNamePreferences {

    private static RealNamePreferences INSTANCE = new RealNamePreferences();
    /**
     * Opened during class initialization, so AppContextProvider2 must already hold a context when
     * this class is first used.
     */
    protected static final SharedPreferences prefs =
            AppContextProvider2.getContext2().getSharedPreferences("realname_sp", Context.MODE_PRIVATE);

    public static RealNamePreferences getInstance() {
        return INSTANCE;
    }

    public boolean hasKey(String key) {
        return prefs.contains(key);
    }

    /**
     * If the key holds a value of another type, getBoolean throws ClassCastException. The entry is
     * then deleted and the default returned, so the next read does not fail the same way.
     */
    public boolean getBooleanValue(String key, boolean defValue) {
        boolean value;
        try {
            value = prefs.getBoolean(key, defValue);
        } catch (ClassCastException e) {
            prefs.edit().remove(key).apply();
            value = defValue;
        }
        return value;
    }

    public void putBooleanValue(String key, boolean value) {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, value);
            editor.apply();
        } catch (Exception e) {
            AppLogger2.logError("RealNamePreference", "putBoolean error!!key:" + key);
        }
    }

    public void removeKey(String key) {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove(key);
            editor.apply();
        } catch (Exception e) {
            AppLogger2.logError("RealNamePreference", "remove error key:" + key);
        }
    }
}
