/*
 * Answers package-manager questions about installed apps: which package installed a given app, and
 * whether an app counts as a system app. The isSystemApplication overloads narrow step by step,
 * from a Context to its own package name, then to its PackageManager. The last overload does the
 * lookup and returns false rather than throwing on a null or empty input or a failed lookup.
 */
package com.huawei.appgallery.share.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.huawei.appgallery.share.ShareLog;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.foundation.pm.PackageKit;
import com.tortetia.litegames.BasePackageUtils;

public final class PackageUtils extends BasePackageUtils {
    private static final String TAG = "PackageUtils";

    private PackageUtils() {

    }

    /**
     * Returns null both when the manager reports no installer and when it throws
     * IllegalArgumentException for the given package name; the miss is logged only in debug
     * builds.
     */
    public static String getInstallerPkg(PackageManager packageManager, String uri) {
        String installerPackageName = null;
        try {
            installerPackageName = packageManager.getInstallerPackageName(uri);
        } catch (IllegalArgumentException e) {
            if (HiAppLog.isDebug()) {
                ShareLog.LOG.d(TAG, "can not find installer pkg." + uri);
            }
        }
        return installerPackageName;
    }

    public static boolean isSystemApp(ApplicationInfo applicationInfo) {
        // Tests only the lowest bit, value 1, of the flags.
        return (applicationInfo.flags & 1) != 0;
    }

    public static boolean isSystemApplication(Context context) {
        return context == null ? false : isSystemApplication(context, context.getPackageName());
    }

    public static boolean isSystemUpdateApp(ApplicationInfo applicationInfo) {
        // Tests only the bit with value 128 of the flags.
        return (applicationInfo.flags & 128) != 0;
    }

    public static boolean isSystemApplication(Context context, String packageName) {
        return context == null ? false : isSystemApplication(context.getPackageManager(), packageName);
    }

    public static boolean isSystemApplication(PackageManager packageManager, String packageName) {
        if (packageManager != null && packageName != null && packageName.length() != 0) {
            ApplicationInfo applicationInfo = PackageKit.getApplicationInfoSafe(packageName,
                    packageManager, 0);
            if (applicationInfo == null) {
                ShareLog.LOG.w(TAG, "isSystemApplication getApplicationInfo error.");
                return false;
            }
            return isSystemUpdateApp(applicationInfo) || isSystemApp(applicationInfo);
        } else {
            return false;
        }
    }

}
