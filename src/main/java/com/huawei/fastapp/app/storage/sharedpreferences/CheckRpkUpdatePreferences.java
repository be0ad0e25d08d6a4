/*
 * A process-wide singleton around the private "checkupdatesp" SharedPreferences file, with typed
 * getters and setters; boolean and long writes report whether their synchronous commit succeeded.
 */
package com.huawei.fastapp.app.storage.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public final class CheckRpkUpdatePreferences {
    private static final String PREFS_NAME = "checkupdatesp";

    /**
     * Created lazily under the class lock in getInstance and kept for the life of the process.
     */
    private static CheckRpkUpdatePreferences instance;

    private SharedPreferences sharedPreferences = null;

    private CheckRpkUpdatePreferences(Context context) {
        this.sharedPreferences = context.getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the first call's context is used, and only as its application context, so the singleton
     * holds no Activity; contexts passed to later calls are ignored.
     */
    public static synchronized CheckRpkUpdatePreferences getInstance(Context mContext) {
        if (instance == null) {
            instance = new CheckRpkUpdatePreferences(mContext.getApplicationContext());
        }
        return instance;
    }

    /**
     * get直接获取
     */
    public long getLong(String key, long def) {
        return this.sharedPreferences.getLong(key, def);
    }

    public boolean getBoolean(String key, boolean flag) {
        return this.sharedPreferences.getBoolean(key, flag);
    }

    /**
     * clear put apply异步写到文件
     */
    public void clear() {
        if (this.sharedPreferences != null) {
            this.sharedPreferences.edit().clear().apply();
        }
    }

    public String getString(String key, String def) {
        return this.sharedPreferences.getString(key, def);
    }

    /**
     * commit writes to disk synchronously on the calling thread and returns false if the write
     * failed.
     */
    public boolean putBoolean(String key, boolean flag) {
        return this.sharedPreferences.edit().putBoolean(key, flag).commit();
    }

    public boolean putLong(String key, long value) {
        return this.sharedPreferences.edit().putLong(key, value).commit();
    }

    /**
     * Also commits synchronously, but the success result is dropped, so callers cannot tell
     * whether the write failed.
     */
    public void putString(String key, String value) {
        this.sharedPreferences.edit().putString(key, value).commit();
    }

    public void remove(String key) {
        this.sharedPreferences.edit().remove(key).commit();
    }
}
