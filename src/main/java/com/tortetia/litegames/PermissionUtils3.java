/*
 * Checks whether this app holds a named permission, logging denials and errors.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 权限工具类.
 */
public class PermissionUtils3 {
    /**
     * hasPermission
     *
     * @param context context
     * @param perm 权限名字
     */
    public static boolean hasPermission(Context context, String perm) {
        PackageManager pkgManager = context.getPackageManager();
        boolean res = false;
        try {
            // The check uses this app's own package name, so it reports what this app holds, not
            // another package.
            if (pkgManager.checkPermission(perm, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                res = true;
            } else {
                AppLogger2.logInfo("PermissionUtils", "no this permission:" + perm);
            }
        } catch (Exception e) {
            AppLogger2.logInfo("PermissionUtils", e.toString());
        }
        return res;
    }
}
