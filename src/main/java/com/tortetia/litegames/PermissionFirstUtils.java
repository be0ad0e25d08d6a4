/*
 * Records per permission whether it is still on its first use, in a shared-preferences file named
 * "Permission_First". A missing key reads as true, and setPermissionFirst stores false for that
 * key.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.text.TextUtils;

public class PermissionFirstUtils {
    private static final String SHARED_PREFS_NAME = "Permission_First";

    public static boolean hasPermissionFirst(Activity activity, String permission) {
        // An empty permission or null activity reads as first use here and is ignored by the
        // setter, so nothing is stored for it.
        if (TextUtils.isEmpty(permission) || activity == null) {
            return true;
        }

        SharedPrefsWrapper permissionSharePrefs = new SharedPrefsWrapper(activity, SHARED_PREFS_NAME);
        // True is the default, so any permission never marked through setPermissionFirst reports
        // true.
        return permissionSharePrefs.getBoolean(permission, true);
    }

    public static void setPermissionFirst(Activity activity, String permission) {
        if (TextUtils.isEmpty(permission) || activity == null) {
            return;
        }

        SharedPrefsWrapper permissionSharePrefs = new SharedPrefsWrapper(activity, SHARED_PREFS_NAME);
        permissionSharePrefs.putBoolean(permission, false);
    }
}
