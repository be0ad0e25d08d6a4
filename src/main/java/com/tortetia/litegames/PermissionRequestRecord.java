package com.tortetia.litegames;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers which permissions the app has already asked for, so a status query can tell a
 * permission never requested from one the user was asked about before.
 */
public final class PermissionRequestRecord {
    private static final String PREFS_NAME = "permission_request_record";

    private PermissionRequestRecord() {
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Marks the permission as requested at least once.
     */
    public static void recordRequested(Context context, String permission) {
        getPrefs(context).edit().putBoolean(permission, true).apply();
    }

    /**
     * True once recordRequested has been called for the permission.
     */
    public static boolean hasRequestedOnce(Context context, String permission) {
        return getPrefs(context).getBoolean(permission, false);
    }
}
