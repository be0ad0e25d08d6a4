package com.tortetia.litegames;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * The app that hosts the quick app engine, as configured at start-up.
 */
public final class HostAppInfo {
    private static String packageName = "";

    private static String versionName = "";

    private HostAppInfo() {
    }

    /**
     * The version code is not kept: reports carry the version name only.
     */
    public static synchronized void setHostInfo(String hostPackageName, String hostVersionName, int hostVersionCode) {
        packageName = hostPackageName == null ? "" : hostPackageName;
        versionName = hostVersionName == null ? "" : hostVersionName;
    }

    /**
     * The configured host package, "" until setHostInfo has run.
     */
    public static synchronized String getPackageName() {
        return packageName;
    }

    /**
     * The configured host package, or the package of the given context when none is configured.
     */
    public static synchronized String getHostPackageName(Context context) {
        if (TextUtils.isEmpty(packageName) && context != null) {
            return context.getPackageName();
        }
        return packageName;
    }

    /**
     * The configured host version name. Without a configuration it is read from the package
     * manager; "" when that fails.
     */
    public static synchronized String getHostVersion(Context context) {
        if (!TextUtils.isEmpty(versionName)) {
            return versionName;
        }
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(getHostPackageName(context), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger2.logWarning("HostAppInfo", "host package not found");
            return "";
        }
    }
}
