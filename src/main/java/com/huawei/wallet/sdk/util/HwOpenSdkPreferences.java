/*
 * Wraps one private SharedPreferences file, opened from the application context, behind a lazily
 * created singleton. Getters pass straight through with the caller's default. Each single-value
 * put or remove opens its own editor and commits synchronously, returning whether the write
 * reached storage. setValue batches several typed values into one commit.
 */
package com.huawei.wallet.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public final class HwOpenSdkPreferences {
    private static final String HOTALK_PROPERTIES_NAME = "HwWalletOpenSdk_Properities";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile HwOpenSdkPreferences instance = null;
    private static final byte[] SYNC_LOCK = new byte[0];
    private SharedPreferences sp = null;

    /**
     * Uses the application context, so the singleton holds no reference to a shorter-lived
     * Activity or Service.
     */
    private HwOpenSdkPreferences(Context context) {
        this.sp = context.getApplicationContext().getSharedPreferences(HOTALK_PROPERTIES_NAME, 0);
    }

    public boolean contains(String str) {
        return this.sp.contains(str);
    }

    /**
     * Only the Context from the first call is used; contexts passed later are ignored once the
     * instance exists.
     */
    public static HwOpenSdkPreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (SYNC_LOCK) {
                if (instance == null) {
                    instance = new HwOpenSdkPreferences(context);
                }
            }
        }
        return instance;
    }

    public Map<String, ?> getAll() {
        return this.sp.getAll();
    }

    public boolean getBoolean(String str, boolean z) {
        return this.sp.getBoolean(str, z);
    }

    public int getInt(String str, int i) {
        return this.sp.getInt(str, i);
    }

    /**
     * The default is unboxed, so passing a null l throws NullPointerException.
     */
    public Long getLong(String str, Long l) {
        return Long.valueOf(this.sp.getLong(str, l.longValue()));
    }

    public String getString(String str, String str2) {
        return this.sp.getString(str, str2);
    }

    /**
     * commit writes to disk on the calling thread and returns false if the write fails.
     */
    public boolean putBoolean(String str, boolean z) {
        return this.sp.edit().putBoolean(str, z).commit();
    }

    public boolean putInt(String str, int i) {
        return this.sp.edit().putInt(str, i).commit();
    }

    public boolean putLong(String str, Long l) {
        return this.sp.edit().putLong(str, l.longValue()).commit();
    }

    public boolean putString(String str, String str2) {
        return this.sp.edit().putString(str, str2).commit();
    }

    public boolean remove(String str) {
        return this.sp.edit().remove(str).commit();
    }

    /**
     * A null map does nothing. Values that are not String, Integer, Long or Boolean are skipped,
     * so {"a":1,"b":"x","c":2.5f} stores a as int and b as string and drops c.
     */
    public void setValue(HashMap<String, Object> hashMap) {
        if (hashMap != null) {
            SharedPreferences.Editor edit = this.sp.edit();
            for (Map.Entry<String, Object> entry : hashMap.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof String) {
                    edit.putString(entry.getKey(), (String) value);
                } else if (value instanceof Integer) {
                    edit.putInt(entry.getKey(), ((Integer) value).intValue());
                } else if (value instanceof Long) {
                    edit.putLong(entry.getKey(), ((Long) value).longValue());
                } else if (value instanceof Boolean) {
                    edit.putBoolean(entry.getKey(), ((Boolean) value).booleanValue());
                }
            }
            // One commit for the whole map; its result is not returned.
            edit.commit();
        }
    }
}
