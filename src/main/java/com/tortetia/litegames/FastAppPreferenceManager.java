/*
 * Singleton over two stores that share the name "FastAppPrefs": a private SharedPreferences file
 * and a DPreference instance. Int and long access, every ByProvider method and hasStringKey use
 * DPreference, while getBoolean, getString and putString2 use SharedPreferences. Callers get the
 * object through getInstance, and the context from the first call fixes both stores.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.fastapp.app.storage.dpreference.DPreference;
import com.huawei.fastsdk.IFastAppPreferences;

/**
 * fastApp preference manager
 */
public class FastAppPreferenceManager implements IFastAppPreferences {
    /**
     * Zero-length array that serves only as the monitor guarding creation of the instance.
     */
    private static final byte[] lock = new byte[0];
    /**
     * Volatile, so a thread that sees a non-null instance also sees the store fields the
     * constructor wrote.
     */
    private static volatile FastAppPreferenceManager instance;
    private SharedPreferences sharedPreferences = null;
    private DPreference fastPrefs = null;

    /**
     * @param context context
     */
    private FastAppPreferenceManager(Context context) {
        // Taking the application context keeps the singleton from holding on to a shorter-lived
        // caller context.
        sharedPreferences = context.getApplicationContext().getSharedPreferences("FastAppPrefs", Context.MODE_PRIVATE);
        fastPrefs = new DPreference(context.getApplicationContext(), "FastAppPrefs");
    }

    /**
     * single instance
     *
     * @return FastAppPreferenceManager
     */
    public static FastAppPreferenceManager getInstance(Context context) {
        // 解决多线程操作导致重复new 类的问题
        if (instance == null) {
            synchronized (lock) {
                // This second check stops a thread that waited on the lock from building another
                // instance after the first thread finished.
                if (instance == null) {
                    instance = new FastAppPreferenceManager(context);
                }
            }
        }
        // After the first creation, the context argument is ignored.
        return instance;
    }

    /**
     * Booleans and strings are read here through SharedPreferences, but through DPreference in
     * the ByProvider methods. Read a key through the same store that wrote it.
     */
    public boolean getBoolean(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }

    /**
     * Ints and longs go only through DPreference.
     */
    public int getInt(String key, int defValue) {
        return fastPrefs.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return fastPrefs.getLong(key, defValue);
    }

    public String getString(String key, String defValue) {
        return sharedPreferences.getString(key, defValue);
    }

    public void putInt(String key, int value) {
        fastPrefs.putInt(key, value);
    }

    public void putLong(String key, long value) {
        fastPrefs.putLong(key, value);
    }

    @Override
    public boolean getBooleanByProvider(String key, boolean defValue) {
        return fastPrefs.getBoolean(key, defValue);
    }

    @Override
    public Long getLongByProvider(String key, Long defValue) {
        return fastPrefs.getLong(key, defValue);
    }

    @Override
    public String getStringByProvider(String key, String defValue) {
        return fastPrefs.getString(key, defValue);
    }

    public boolean putString2(String key, String value) {
        // commit writes synchronously and returns whether the write succeeded. It is the only
        // write to the SharedPreferences store in this class.
        return sharedPreferences.edit().putString(key, value).commit();
    }

    @Override
    public boolean hasStringKey(String key) {
        // Checks DPreference only, so a key written through putString2 is not found here.
        return fastPrefs.contains(key);
    }

    @Override
    public void putBooleanByProvider(String key, boolean value) {
        fastPrefs.putBoolean(key, value);
    }

    @Override
    public void putLongByProvider(String key, Long value) {
        fastPrefs.putLong(key, value);
    }

    @Override
    public void putStringByProvider(String key, String value) {
        fastPrefs.putString(key, value);
    }

    @Override
    public void removeByProvider(String key) {
        fastPrefs.remove(key);
    }
}
