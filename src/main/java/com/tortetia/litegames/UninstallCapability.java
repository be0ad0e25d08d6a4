/*
 * Works out once per process whether this app may uninstall packages, and caches the result as a
 * code. Below Android 8 it checks the DELETE_PACKAGES permission; from Android 8 on, it checks the
 * package installer's REQUEST_DELETE_PACKAGES permission. hasUninstallCapability tests that code.
 * canInstallBundle is a separate, uncached permission check.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;

import com.huawei.appgallery.packagemanager.PackageManagerLog;

/**
 * 检测后台进程是否能卸载应用
 */
public class UninstallCapability {
    /**
     * -1 means not yet computed, 1 means no uninstall capability, and 2 means the app can
     * uninstall.
     */
    private static int cachedCapability = -1;

    /**
     * android 8及以上使用
     *
     * @param context 上下文
     * @return boolean
     */
    private static boolean checkPackageInstallerPermission(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            PermissionInfo pi = pm.getPermissionInfo(
                    "com.android.packageinstaller.permission.REQUEST_DELETE_PACKAGES", 0);
            // The permission counts only when it is defined by the com.android.packageinstaller
            // package and is also granted to this app.
            if ("com.android.packageinstaller".equals(pi.packageName)) {
                int checkResult = pm.checkPermission(
                        "com.android.packageinstaller.permission.REQUEST_DELETE_PACKAGES",
                        context.getPackageName());
                if (checkResult == PackageManager.PERMISSION_GRANTED) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            PackageManagerLog.LOG.e("UninstallCapabilityDetector", "can not find DELETE_PACKAGES_PERMISSION");
        }
        return false;
    }

    /**
     * 检测是否有 INSTALL_BUNDLE 权限
     *
     * @param context 上下文
     * @return boolean
     */
    public static boolean canInstallBundle(Context context) {
        return PermissionUtils3.hasPermission(context, "ohos.permission.INSTALL_BUNDLE");
    }

    /**
     * 检测是否有 DELETE_PACKAGES 权限
     *
     * @param context 上下文
     * @return boolean
     */
    private static boolean canDeletePackages(Context context) {
        return PermissionUtils3.hasPermission(context, "android.permission.DELETE_PACKAGES");
    }

    /**
     * 检测是否有卸载能力
     *
     * @param context 上下文
     * @return boolean
     */
    public static boolean hasUninstallCapability(Context context) {
        // Code 2 passes the bit test and code 1 fails it.
        return (getUninstallCapability(context) & 2) != 0;
    }

    /**
     * 获取卸载能力
     *
     * @param context 上下文
     * @return int
     */
    public static int getUninstallCapability(Context context) {
        // Once set, the value is never recomputed, so later permission changes go unseen until the
        // process restarts.
        if (-1 == cachedCapability) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                if (canDeletePackages(context)) {
                    cachedCapability = 2;
                } else {
                    cachedCapability = 1;
                }
            } else {
                if (checkPackageInstallerPermission(context)) {
                    cachedCapability = 2;
                } else {
                    cachedCapability = 1;
                }
            }
        }
        return cachedCapability;
    }
}
