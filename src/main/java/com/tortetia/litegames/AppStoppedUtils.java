package com.tortetia.litegames;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * AppStoppedUtils
 */
public abstract class AppStoppedUtils {
    /**
     *  determine the app was disabled by user
     *
     * @param context context
     * @param pkg package name
     * @return boolean
     */
    public static boolean isStoppedByUser(Context context, String pkg) {
        // Returns true only when the installed package is disabled; a package that cannot be found
        // is logged and reported as not stopped.
        PackageInfo packageInfo = PackageInfoUtil.getPackageInfo(pkg, context, 0);
        if (packageInfo != null) {
            return !packageInfo.applicationInfo.enabled;
        }
        AppLogger2.logInfo("AppStopUtils", "get StoppedByUser Exception:" + pkg);
        return false;
    }
}
