/*
 * Checks once whether the app holds the install-packages permission and caches the answer
 * statically: -1 means unknown, 1 denied, 2 granted.
 */
package com.tortetia.litegames;

import android.content.Context;

public class PackagePermissionUtil {
    private static final int YES = 2;
    private static int installPermissionState;

    static {
        installPermissionState = -1;
    }

    private static boolean hasInstallPermission(Context context) {
        return PermissionUtils3.hasPermission(context, "android.permission.INSTALL_PACKAGES");
    }

    public static int getInstallPermissionState(Context context) {
        if (-1 == installPermissionState) {
            // The check runs only on the first call. canInstallPackages then tests bit 2, so 2
            // gives true and 1 gives false.
            installPermissionState = hasInstallPermission(context) ? 2 : 1;
        }
        return installPermissionState;
    }

    public static boolean canInstallPackages(Context context) {
        return (getInstallPermissionState(context) & YES) != 0 ? true : false;
    }
}
