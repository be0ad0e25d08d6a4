/*
 * Wraps one private shared preferences store with boolean and string reads that fall back to the
 * given default when the key is absent, and writes that are queued rather than awaited.
 */
package com.huawei.quickgame.quickmodule.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named private shared preferences store of the quick game modules; subclasses fix the name.
 */
public class SharedPreferencesWrapper {
    private final SharedPreferences sp;

    public SharedPreferencesWrapper(Context context, String spName) {
        this.sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply() updates memory at once and writes to disk in the background, so no success flag
        // is returned; putString below behaves the same.
        sp.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
