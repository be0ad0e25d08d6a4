/*
 * Decides whether the system settings app is new enough for this feature: it reads the installed
 * version code of the settings package and requires it to reach a fixed minimum while the
 * OsEnvironment flags permit it.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.appgallery.base.os.OsEnvironment;

public class SettingsVersionChecker {
    /**
     * True only when not excluded, not blocked, and the feature is not both on and active at once.
     */
    private static boolean isEnvironmentAllowed() {
        return (OsEnvironment.isExcluded == false)
                && (!OsEnvironment.isFeatureOn || !OsEnvironment.isFeatureActive)
                && !OsEnvironment.isBlocked;
    }

    private static long getPackageVersionCode(PackageManager pm, String pkgName) {
        long versionCode = -1;

        if (pm == null || TextUtils.isEmpty(pkgName)) {
            SettingLogs.INSTANCE.e("SettingNewUtils", "getPkgVersionCode is called, invalid input params");
            return -1;
        }

        // getLongVersionCode exists from API 28 (P) on, so older systems report -1 instead of a
        // version.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return -1;
        }

        try {
            PackageInfo packageInfo = pm.getPackageInfo(pkgName, 0);
            if (packageInfo != null) {
                versionCode = packageInfo.getLongVersionCode();
            }
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            SettingLogs.INSTANCE.e("SettingNewUtils", "getPkgVersionCode, package doesn't exist:" + pkgName);
        }

        return versionCode;
    }

    public static boolean isSettingsVersionSupported(Context context) {
        boolean isSupported = false;
        if (context == null) {
            return false;
        }

        PackageManager pm = context.getPackageManager();
        String settingsPkg = "com.android.settings";

        long currentVersion = getPackageVersionCode(pm, settingsPkg);

        // Every failure path of the lookup yields -1, which is below this minimum, so an
        // unreadable version always counts as unsupported.
        long minVersionCode = 11100300;
        if (currentVersion >= minVersionCode && isEnvironmentAllowed()) {
            isSupported = true;
        }

        return isSupported;
    }
}
