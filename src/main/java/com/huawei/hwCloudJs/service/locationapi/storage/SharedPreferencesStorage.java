/*
 * Lazily created singleton that reads and writes a private preferences file named location_cfg,
 * holding named boolean flags and one configuration string under the key jssdk_cfg. Every method
 * first checks ContextHolder.getContext() and, when it is null, does nothing or returns a default
 * (false or an empty string), so calls made before a context exists have no effect.
 */
package com.huawei.hwCloudJs.service.locationapi.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hwCloudJs.core.ContextHolder;

public final class SharedPreferencesStorage {

    private static final String TAG = "SharedPreferencesStorage";

    private static SharedPreferencesStorage instance = null;

    private SharedPreferencesStorage() {
    }

    /**
     * Synchronized so two threads racing on first use cannot each build a separate instance.
     */
    public static synchronized SharedPreferencesStorage getInstance() {
        if (instance == null) {
            instance = new SharedPreferencesStorage();
        }
        return instance;
    }

    public void clear() {
        if (ContextHolder.getContext() == null) {
            return;
        }
        // commit writes synchronously on the calling thread, and because flags and the jssdk_cfg
        // string share one file, clear wipes both.
        ContextHolder.getContext().getSharedPreferences("location_cfg", Context.MODE_PRIVATE).edit().clear()
                .commit();
    }

    public void setBoolean(String name, boolean value) {
        if (ContextHolder.getContext() == null) {
            return;
        }
        SharedPreferences.Editor edit = ContextHolder.getContext().getSharedPreferences("location_cfg", Context.MODE_PRIVATE)
                .edit();
        edit.putBoolean(name, value);
        edit.commit();
    }

    public boolean getBoolean(String name) {
        if (ContextHolder.getContext() == null) {
            return false;
        }
        // A name never set reads as false, the same value returned when no context exists, so
        // callers cannot tell the two cases apart.
        return ContextHolder.getContext().getSharedPreferences("location_cfg", Context.MODE_PRIVATE)
                .getBoolean(name, false);
    }

    public String getConfig() {
        if (ContextHolder.getContext() == null) {
            return "";
        }
        return ContextHolder.getContext().getSharedPreferences("location_cfg", Context.MODE_PRIVATE)
                .getString("jssdk_cfg", "");
    }

    public void setConfig(String config) {
        if (ContextHolder.getContext() == null) {
            return;
        }
        SharedPreferences.Editor edit = ContextHolder.getContext().getSharedPreferences("location_cfg", Context.MODE_PRIVATE)
                .edit();
        edit.putString("jssdk_cfg", config);
        edit.commit();
    }
}
