/*
 * Reads and writes boolean flags in a private SharedPreferences file named by the caller,
 * recovering from type mismatches and logging write failures.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsWrapper {
    private SharedPreferences preferences;

    public SharedPrefsWrapper(Activity activity, String name) {
        this.preferences = activity.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        try {
            return this.preferences.getBoolean(key, defValue);
        } catch (ClassCastException e) {
            this.preferences.edit().remove(key).commit();
            return defValue;
        }
    }

    public void putBoolean(String key, boolean value) {
        try {
            SharedPreferences.Editor edit = this.preferences.edit();
            edit.putBoolean(key, value);
            // commit writes synchronously on the calling thread.
            edit.commit();
        } catch (Exception e) {
            PermissionCategory.INSTANCE.e("BaseSharedPreferences", "putBoolean error!!key:" + key);
        }
    }
}
