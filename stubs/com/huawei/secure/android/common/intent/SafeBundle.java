// Stand-in for the security SDK's SafeBundle: wraps a Bundle (which may be null) and reads and
// writes its values without letting a malformed entry throw into the caller.
package com.huawei.secure.android.common.intent;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

public class SafeBundle {
    private static final String TAG = "SafeBundle";

    private final Bundle bundle;

    public SafeBundle(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    private static void onBadValue(String what, String key, RuntimeException e) {
        Log.e(TAG, what + " " + key + ": " + e.getClass().getSimpleName() + " " + e.getMessage());
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        try {
            return bundle.getString(key, defaultValue);
        } catch (RuntimeException e) {
            onBadValue("getString", key, e);
            return defaultValue;
        }
    }

    public String[] getStringArray(String key) {
        try {
            String[] value = bundle.getStringArray(key);
            return value == null ? new String[0] : value;
        } catch (RuntimeException e) {
            onBadValue("getStringArray", key, e);
            return new String[0];
        }
    }

    public ArrayList<String> getStringArrayList(String key) {
        try {
            return bundle.getStringArrayList(key);
        } catch (RuntimeException e) {
            onBadValue("getStringArrayList", key, e);
            return null;
        }
    }

    public <T extends Parcelable> ArrayList<T> getParcelableArrayList(String key) {
        try {
            return bundle.getParcelableArrayList(key);
        } catch (RuntimeException e) {
            onBadValue("getParcelableArrayList", key, e);
            return null;
        }
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        try {
            return bundle.getInt(key, defaultValue);
        } catch (RuntimeException e) {
            onBadValue("getInt", key, e);
            return defaultValue;
        }
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        try {
            return bundle.getBoolean(key, defaultValue);
        } catch (RuntimeException e) {
            onBadValue("getBoolean", key, e);
            return defaultValue;
        }
    }

    public Serializable getSerializable(String key) {
        try {
            return bundle.getSerializable(key);
        } catch (RuntimeException e) {
            onBadValue("getSerializable", key, e);
            return null;
        }
    }

    public SafeBundle putInt(String key, int value) {
        try {
            bundle.putInt(key, value);
        } catch (RuntimeException e) {
            onBadValue("putInt", key, e);
        }
        return this;
    }

    public SafeBundle putBoolean(String key, boolean value) {
        try {
            bundle.putBoolean(key, value);
        } catch (RuntimeException e) {
            onBadValue("putBoolean", key, e);
        }
        return this;
    }
}
