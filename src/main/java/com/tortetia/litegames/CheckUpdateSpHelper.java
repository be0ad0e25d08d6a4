/*
 * Process-wide singleton around a private SharedPreferences file named "checkupdatesp" that stores
 * long values.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.SharedPreferences;

public final class CheckUpdateSpHelper {
    private static CheckUpdateSpHelper instance = null;
    private SharedPreferences preferences = null;

    private CheckUpdateSpHelper(Context context) {
        this.preferences = context.getApplicationContext().getSharedPreferences("checkupdatesp", Context.MODE_PRIVATE);
    }

    /**
     * The method and the inner block both lock the class, which is reentrant. The instance keeps
     * the first caller's application context, never the passed Activity.
     */
    public static synchronized CheckUpdateSpHelper getInstance(Context context) {
        CheckUpdateSpHelper checkUpdateSpHelper;
        synchronized (CheckUpdateSpHelper.class) {
            if (instance == null) {
                instance = new CheckUpdateSpHelper(context.getApplicationContext());
            }
            checkUpdateSpHelper = instance;
        }
        return checkUpdateSpHelper;
    }

    public long getLong(String key, long defValue) {
        return this.preferences.getLong(key, defValue);
    }

    /**
     * commit writes synchronously on the calling thread and returns whether the write succeeded.
     */
    public boolean putLong3(String key, long value) {
        return this.preferences.edit().putLong(key, value).commit();
    }
}
