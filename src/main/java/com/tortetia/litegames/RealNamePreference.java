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

    public boolean containsKey(String str) {
        return preferences.contains(str);
    }

    public boolean getBoolean(String str, boolean z) {
        try {
            return preferences.getBoolean(str, z);
        } catch (ClassCastException e) {
            preferences.edit().remove(str).apply();
            return z;
        }
    }

    public void putBoolean(String str, boolean z) {
        // apply() writes asynchronously, so disk write failures are not caught here.
        try {
            SharedPreferences.Editor edit = preferences.edit();
            edit.putBoolean(str, z);
            edit.apply();
        } catch (Exception e) {
            RealNameType.INSTANCE.e("RealNamePreference", "putBoolean error!!key:" + str);
        }
    }

    public void remove2(String str) {
        try {
            SharedPreferences.Editor edit = preferences.edit();
            edit.remove(str);
            edit.apply();
        } catch (Exception e) {
            RealNameType.INSTANCE.e("RealNamePreference", "remove error key:" + str);
        }
    }
}
