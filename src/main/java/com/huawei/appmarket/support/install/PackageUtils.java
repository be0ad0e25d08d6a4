/*
 * Answers package-manager questions about installed apps: which package installed a given package,
 * and whether a package is a system app or an updated system app. The isSystemApplication
 * overloads pass from Context to PackageManager. Only the last overload looks up ApplicationInfo
 * and tests its flags.
 */
package com.huawei.appmarket.support.install;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.foundation.pm.PackageKit;
import com.tortetia.litegames.BasePackageUtils;

public final class PackageUtils extends BasePackageUtils {
    private static final String TAG = "PackageUtils";

    private PackageUtils() {
    }

    /**
     * Returns the installer package name reported by PackageManager, or null when the package is
     * unknown and the call throws IllegalArgumentException.
     */
    public static String getInstallerPkg(PackageManager packageManager, String packageName) {
        String installerPackageName = null;
        try {
            return packageManager.getInstallerPackageName(packageName);
        } catch (IllegalArgumentException e) {
            if (HiAppLog.isDebug()) {
                HiAppLog.d(TAG, "can not find installer pkg." + packageName);
            }
            return installerPackageName;
        }
    }

    public static boolean isSystemApp(ApplicationInfo info) {
        // Bit 1 matches ApplicationInfo.FLAG_SYSTEM.
        return (info.flags & 1) != 0;
    }

    public static boolean isSystemApplication(Context context) {
        if (context == null) {
            return false;
        }
        return isSystemApplication(context, context.getPackageName());
    }

    public static boolean isSystemUpdateApp(ApplicationInfo info) {
        // Bit 128 matches ApplicationInfo.FLAG_UPDATED_SYSTEM_APP, which is set when a
        // preinstalled app has been updated.
        return (info.flags & 128) != 0;
    }

    public static boolean isSystemApplication(Context context, String packageName) {
        if (context == null) {
            return false;
        }
        return isSystemApplication(context.getPackageManager(), packageName);
    }

    public static boolean isSystemApplication(PackageManager packageManager, String packageName) {
        boolean isSystem = false;
        // A null manager or a null or empty name gives false without any lookup.
        if (packageManager == null || packageName == null || packageName.length() == 0) {
            return false;
        }
        ApplicationInfo applicationInfo = PackageKit.getApplicationInfoSafe(packageName, packageManager, 0);
        if (applicationInfo == null) {
            HiAppLog.w(TAG, "isSystemApplication" + packageName);
        }
        // Either flag counts, so an updated system app is also reported as a system app; a failed
        // lookup stays false.
        if (applicationInfo != null && (isSystemUpdateApp(applicationInfo) || isSystemApp(applicationInfo))) {
            isSystem = true;
        }
        return isSystem;
    }
}
