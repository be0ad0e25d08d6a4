package com.tortetia.litegames;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The running app's own package name, version name and version code, as reports carry them.
 */
public class AppInfo {
    private final String packageName;
    private final String versionName;
    private final int versionCode;

    private AppInfo(String packageName, String versionName, int versionCode) {
        this.packageName = packageName;
        this.versionName = versionName;
        this.versionCode = versionCode;
    }

    /**
     * Reads the context's own package. When the package manager cannot answer, the version name
     * is "" and the version code 0.
     */
    public static AppInfo of(Context context) {
        String packageName = context.getPackageName();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            return new AppInfo(packageName, packageInfo.versionName, packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger2.logError("AppInfo", "package info not found: " + packageName);
            return new AppInfo(packageName, "", 0);
        }
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
