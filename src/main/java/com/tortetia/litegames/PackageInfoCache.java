/*
 * Answers package questions such as installed state, target SDK and Harmony type. In mode 1 most
 * answers come from three shared in-memory collections; otherwise they come from HarmonyUtils and
 * PackageInfoUtils on each call. The collections are concurrent or synchronized, so they can be
 * filled and read from different threads.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.huawei.appgallery.installation.deviceinstallationinfos.api.IAppStatusManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PackageInfoCache {
    public static final Map<String, PackageInfo> installedPackages = new ConcurrentHashMap<>();
    public static final Map<String, PackageInfo> uninstalledPackages = new ConcurrentHashMap<>();
    /**
     * Names blocked from lookups in mode 1; getPackageInfo returns null for them.
     */
    public static final List<String> blockedPackages = Collections.synchronizedList(new ArrayList<>());

    /**
     * volatile so a mode change made on one thread is visible to readers on other threads.
     */
    private static volatile int mode;
    private static long lastUpdate = 0;

    public static ArrayList<PackageInfo> getInstalledPackages() {
        // Returns a new list, so callers can change it without touching the map; the PackageInfo
        // objects themselves are shared.
        return new ArrayList<>(installedPackages.values());
    }

    public static ArrayList<PackageInfo> getUninstalledPackages() {
        return new ArrayList<>(uninstalledPackages.values());
    }

    public static int getTargetSdkVersion(Context context, String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return 0;
        }

        // A name missing from the map in mode 1 still falls through to HarmonyUtils.
        if (isSyncMode()) {
            if (installedPackages.containsKey(pkgName)) {
                return installedPackages.get(pkgName).applicationInfo.targetSdkVersion;
            }
        }

        return HarmonyUtils.getHarmonySdkVersion(pkgName);
    }

    public static PackageInfo getPackageInfo(Context context, String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return null;
        }

        if (isBlocked(pkgName)) {
            return null;
        }

        // In mode 1 a package missing from the map gives null, with no lookup through
        // PackageInfoUtils.
        if (!isSyncMode()) {
            return PackageInfoUtils.getPackageInfo4(context, pkgName);
        } else {
            return installedPackages.get(pkgName);
        }
    }

    public static boolean isPackageUsable(Context context, String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }

        // Reads the map in every mode, so outside mode 1 this is false unless the map was filled.
        PackageInfo packageInfo = installedPackages.get(pkgName);
        if (packageInfo != null) {
            return !AppStopUtils.isStoppedByUser(packageInfo);
        }
        return false;
    }

    public static boolean isHarmonyApp(Context context, String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }

        if (isSyncMode()) {
            if (installedPackages.containsKey(pkgName)) {
                // sharedUserLabel carries the package type as an ordinal of
                // IAppStatusManager.PackageType; HARMONY and HALF_HARMONY both count.
                int packageType = installedPackages.get(pkgName).sharedUserLabel;
                return packageType == IAppStatusManager.PackageType.HARMONY.ordinal() ||
                        packageType == IAppStatusManager.PackageType.HALF_HARMONY.ordinal();
            }
        }

        return HarmonyUtils.isHarmonyApp(context, pkgName);
    }

    private static boolean isBlocked(String pkgName) {
        if (isSyncMode()) {
            return blockedPackages.contains(pkgName);
        }
        // Outside mode 1 install-free apps count as blocked.
        return HarmonyUtils.isInstallFreeApp(pkgName);
    }

    // mode 1: answer from the in-memory maps
    public static boolean isSyncMode() {
        return mode == 1;
    }

    public static boolean isInstalled(Context context, String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }

        if (isSyncMode()) {
            return installedPackages.containsKey(pkgName);
        } else {
            // Install-free apps are reported as not installed without querying PackageInfoUtils.
            if (HarmonyUtils.isInstallFreeApp(pkgName)) {
                return false;
            }
            PackageInfo packageInfo = PackageInfoUtils.getPackageInfo4(context, pkgName);
            return packageInfo != null;
        }
    }

    public static void removePackage(String pkgName) {
        installedPackages.remove(pkgName);
        uninstalledPackages.remove(pkgName);
        blockedPackages.remove(pkgName);
    }
}
