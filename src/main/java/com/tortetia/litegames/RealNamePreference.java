/*
 * Singleton wrapper around the "realname_sp" private SharedPreferences file that reads and writes
 * boolean flags and removes keys. Writes use apply, so they are committed in the background, and
 * write errors are logged rather than thrown.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.SharedPreferences;

public class RealNamePreference {
    private static RealNamePreference instance = new RealNamePreference();
    /**
     * Resolved when the class loads, so AppContextProvider2 must already hold a context by then.
     */
    protected static final SharedPreferences preferences = AppContextProvider2.getContext2()
                   .getSharedPreferences("realname_sp", Context.MODE_PRIVATE);

    public static RealNamePreference getInstance() {
        return instance;
    }

    /**
     * True even when the stored value is not a boolean.
     */
    public boolean containsKey(String key) {
        return preferences.contains(key);
    }

    public boolean getBoolean(String key, boolean defValue) {
        try {
            return preferences.getBoolean(key, defValue);
        } catch (ClassCastException e) {
            preferences.edit().remove(key).apply();
            return defValue;
        }
    }

    public void putBoolean(String key, boolean value) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(key, value);
            editor.apply();
        } catch (Exception e) {
            RealNameType.INSTANCE.e("RealNamePreference", "putBoolean error!!key:" + key);
        }
    }

    /**
     * As in putBoolean, a failure while editing is logged with the key and swallowed.
     */
    public void remove2(String key) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove(key);
            editor.apply();
        } catch (Exception e) {
            RealNameType.INSTANCE.e("RealNamePreference", "remove error key:" + key);
        }
    }
}
