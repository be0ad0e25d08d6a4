/*
 * Thin wrapper over one private SharedPreferences file that reads and writes int values without
 * letting mistyped stored data or write errors throw.
 */
package com.huawei.quickgame.dynmodule;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.fastapp.utils.FastLogUtils;

public final class DynModulePreferences {

    private final SharedPreferences prefs;

    public DynModulePreferences(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int getInt (String key, int defValue) {
        int result;
        try {
            result = prefs.getInt(key, defValue);
        } catch (ClassCastException e) {
            // A value of another type under this key would throw on every read, so it is deleted
            // and the default is returned instead.
            prefs.edit().remove(key).apply();
            result = defValue;
        }
        return result;
    }

    public void putInt(String key, int value) {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(key, value);
            // apply writes asynchronously, so the catch below only sees failures raised while
            // building the edit.
            editor.apply();
        } catch (Exception e) {
            FastLogUtils.e("DynModuleSP", "putInt error!!key:" + key);
        }
    }
}
