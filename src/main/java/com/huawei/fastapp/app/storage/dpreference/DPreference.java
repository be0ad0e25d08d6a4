package com.huawei.fastapp.app.storage.dpreference;

import android.content.Context;

import java.util.List;

/**
 * Preferences shared by every process of the app. Reads and writes go through PreferenceProvider,
 * which holds the SharedPreferences file named prefName in the provider's process; when the
 * provider cannot be reached, PrefAccessor falls back to this process's own file of that name.
 */
public class DPreference {
    private final Context context;

    private final String prefName;

    public DPreference(Context context, String prefName) {
        this.context = context;
        this.prefName = prefName;
    }

    public boolean contains(String key) {
        return PrefAccessor.hasStringCursor(context, prefName, key);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return PrefAccessor.getBoolean(context, prefName, key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return PrefAccessor.getInt(context, prefName, key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return PrefAccessor.getLong(context, prefName, key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return PrefAccessor.getString(context, prefName, key, defaultValue);
    }

    public List<String> getStringList(String key, List<String> defaultValue) {
        return PrefAccessor.getStringList(context, prefName, key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        PrefAccessor.setBoolean(context, prefName, key, value);
    }

    public void putInt(String key, int value) {
        PrefAccessor.setInt(context, prefName, key, value);
    }

    public void putLong(String key, long value) {
        PrefAccessor.setLong(context, prefName, key, value);
    }

    public void putString(String key, String value) {
        PrefAccessor.setString(context, prefName, key, value);
    }

    public void putStringList(String key, List<String> value) {
        PrefAccessor.setStringList(context, prefName, key, value);
    }

    public void remove(String key) {
        PrefAccessor.remove(context, prefName, key);
    }
}
