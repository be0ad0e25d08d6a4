/*
 * Checks once per process whether the app holds INSTALL_PACKAGES, and exposes the cached answer
 * both as a flag value and as a boolean.
 */
package com.tortetia.litegames;

import android.content.Context;

public class InstallPermissionUtil {

    /**
     * -1 means not yet checked; after the first call it holds 2 or 1, and the permission is never
     * read again.
     */
    private static int sHasInstallPermission = -1;

    private static boolean hasInstallPermission(Context context) {
        return PermissionUtils3.hasPermission(context, "android.permission.INSTALL_PACKAGES");
    }

    public static int getInstallFlags(Context context) {
        if (sHasInstallPermission == -1) {
            // 2 when INSTALL_PACKAGES is granted, otherwise 1
            sHasInstallPermission = hasInstallPermission(context) ? 2 : 1;
        }
        return sHasInstallPermission;
    }

    public static boolean canInstallPackages(Context context) {
        // Tests bit 2: granted gives 2 & 2 = 2, so true; not granted gives 1 & 2 = 0, so false.
        return (getInstallFlags(context) & 2) != 0;
    }
}
