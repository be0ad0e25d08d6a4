/*
 * Treats a package as stopped by the user when its application is disabled; a null PackageInfo is
 * logged and counts as not stopped.
 */
package com.tortetia.litegames;

import android.content.pm.PackageInfo;

public abstract class AppStopUtils {

    public static boolean isStoppedByUser(PackageInfo packageInfo) {
        if (packageInfo == null) {
            DeviceInstallationInfosType.INSTANCE.i("AppStopUtils", "isStoppedByUser Exception, packageInfo is null");
            return false;
        }

        return !packageInfo.applicationInfo.enabled;
    }
}
