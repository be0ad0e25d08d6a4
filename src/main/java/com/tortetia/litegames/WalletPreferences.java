/*
 * Process-wide singleton over one private SharedPreferences file, offering int reads, key checks
 * and synchronous int writes.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.SharedPreferences;

public final class WalletPreferences {

    private static final byte[] lock = new byte[0];
    private static volatile WalletPreferences instance = null;

    private SharedPreferences prefs = null;

    private WalletPreferences(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(
                "HwWalletOpenSdk_Properities", Context.MODE_PRIVATE);
    }

    /**
     * Double-checked locking on a volatile field creates a single instance. The context matters
     * only on the first call, and only its application context is kept.
     */
    public static WalletPreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new WalletPreferences(context);
                }
            }
        }
        return instance;
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public boolean putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        // commit blocks until the write finishes and returns whether it succeeded.
        return editor.commit();
    }
}
