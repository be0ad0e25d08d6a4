/*
 * Decides whether this app can uninstall packages and caches the answer. The cached value is 2 for
 * "can" and 1 for "cannot", with -1 meaning not yet checked. Below Android O, the check is
 * DELETE_PACKAGES. From O on, the REQUEST_DELETE_PACKAGES permission must be defined by
 * com.android.packageinstaller and granted to this package. hasInstallBundlePermission is a
 * separate check that getCapability does not use.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;

/**
 * 检测卸载能力
 */
public class UninstallCapabilityDetector {

    /**
     * Static and never reset, so the first result lasts for the process; later permission changes
     * are not seen.
     */
    private static int cachedCapability = -1;


    private static boolean checkPackageInstallerPermission(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            PermissionInfo permissionInfo = pm.getPermissionInfo(
                    "com.android.packageinstaller.permission.REQUEST_DELETE_PACKAGES", 0);
            // Both the defining package and the grant must match. A permission that is not defined
            // throws NameNotFoundException, which is logged and gives false.
            if ("com.android.packageinstaller"
                    .equals(permissionInfo.packageName)
                    && pm.checkPermission("com.android.packageinstaller.permission.REQUEST_DELETE_PACKAGES",
                    context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            InstallLog.LOG.e("UninstallCapabilityDetector", "can not find DELETE_PACKAGES_PERMISSION");
        }

        return false;
    }

    public static boolean hasInstallBundlePermission(Context context) {
        return PermissionChecker.hasPermission(context, "ohos.permission.INSTALL_BUNDLE");
    }

    private static boolean hasDeletePackagesPermission(Context context) {
        return PermissionChecker.hasPermission(context, "android.permission.DELETE_PACKAGES");
    }

    public static boolean canUninstall(Context context) {
        // Tests bit 2. Example: 2 & 2 = 2 gives true, and 1 & 2 = 0 gives false.
        return (getCapability(context) & 2) != 0;
    }

    // 2: can uninstall directly, otherwise 1
    public static int getCapability(Context context) {
        // Only the first call checks permissions; later calls return the cached 1 or 2.
        if (-1 == cachedCapability) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                if (hasDeletePackagesPermission(context)) { // Android 8.0以下版本
                    cachedCapability = 2;
                } else {
                    cachedCapability = 1;
                }
            } else {
                if (checkPackageInstallerPermission(context)) { // Android 8.0及其以上版本
                    cachedCapability = 2;
                } else {
                    cachedCapability = 1;
                }
            }
        }
        return cachedCapability;
    }

}
