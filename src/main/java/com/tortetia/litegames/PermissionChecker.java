/*
 * Checks whether this app's own package holds a permission: only PERMISSION_GRANTED counts, and
 * either a denial or any exception from the check is logged and returns false.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionChecker {
    public static boolean hasPermission(Context context, String permission) {
        PackageManager packageManager = context.getPackageManager();
        boolean granted = false;
        try {
            if (packageManager.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                granted = true;
            } else {
                LiteGamesLog.LOG.w("PermissionUtils", "no this permission:" + permission);
            }
        } catch (Exception e) {
            LiteGamesLog.LOG.w("PermissionUtils", e.toString());
        }
        return granted;
    }
}
