/*
 * Lists installed packages, taking them from the full package manager list when the installed-apps
 * permission check passes and otherwise from launchable MAIN activities. It also looks up a single
 * package with signatures and metadata. Lookup failures are logged and turned into empty lists,
 * dropped entries or a null result. Calls to getInstalledPackages are serialized on a shared lock,
 * with retries.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PackageInfoUtils {
    /**
     * A zero-length array used only as the monitor for synchronized, shared by every caller of
     * getPackagesFromSystem.
     */
    private static final byte[] LOCK = new byte[0];

    public static List<PackageInfo> getInstalledPackages(Context ctx, int flag) {
        // A null context yields a new empty list, not null.
        if (ctx == null) {
            return new ArrayList<>();
        }

        // The installed-apps permission decides the source: the full package manager list, or only packages that have
        // MAIN activities.
        if (com.huawei.appgallery.installation.deviceinstallationinfos.api.InstallListPermChecker.hasInstalledAppsPermission(ctx)) {
            return getPackagesFromSystem(ctx, flag);
        } else {
            return getPackagesFromLauncher(ctx, flag);
        }
    }

    public static PackageInfo getPackageInfo4(Context context, String pkgName) {
        PackageInfo pkgInfo = null;

        // A null name returns null before the context is touched. Inside the try, name-not-found
        // and any other exception, a null context included, are logged and give null.
        if (pkgName == null) {
            return null;
        }

        try {
            pkgInfo = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES | PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            DeviceInstallationInfosType.INSTANCE.w("PackageKitInternal", "getPackageInfo failed, pkg name not found: " + pkgName);
        } catch (Exception e) {
            DeviceInstallationInfosType.INSTANCE.w("PackageKitInternal", "getPackageInfo failed for :" + pkgName + ", exception: " + e.getMessage());
        }

        return pkgInfo;
    }

    private static List<PackageInfo> getPackagesFromLauncher(Context ctx, int flag) {
        Intent intent = new Intent();
        // The intent carries only the MAIN action and no category. Every package with at least one
        // matching activity is collected, and the set folds several activities of one package into
        // one entry.
        intent.setAction("android.intent.action.MAIN");

        PackageManager pm = ctx.getPackageManager();
        List<ResolveInfo> resInfos = pm.queryIntentActivities(intent, 0);

        Set<String> pkgNames = new HashSet<String>();

        if (resInfos != null) {
            for (ResolveInfo resInfo : resInfos) {
                String pkgName;
                // Skips null entries, null activity info and empty package names; the package name
                // is assigned inside the condition.
                if (resInfo != null && resInfo.activityInfo != null
                        && (TextUtils.isEmpty(pkgName = resInfo.activityInfo.packageName) == false)) {
                    pkgNames.add(pkgName);
                }
            }
        }

        // Five fixed names are always added. The set drops any that are already present, and any
        // that are not installed are dropped by the name-not-found catch below.
        pkgNames.add("com.huawei.hifolder");
        pkgNames.add("com.google.ar.core");
        pkgNames.add("com.google.android.webview");
        pkgNames.add("com.huawei.webview");
        pkgNames.add("com.huawei.skytone");

        // Result order follows HashSet iteration, not launcher order.
        List<PackageInfo> ret = new ArrayList<PackageInfo>(pkgNames.size());
        for (String pkgName : pkgNames) {
            try {
                PackageInfo pkgInfo = pm.getPackageInfo(pkgName, flag);
                ret.add(pkgInfo);
            } catch (PackageManager.NameNotFoundException e) {
                DeviceInstallationInfosType.INSTANCE.w("PackageKitInternal", "package info not found for name: " + pkgName);
            }
        }
        return ret;
    }

    private static List<PackageInfo> getPackagesFromSystem(Context context, int flag) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> pkgInfos = null;
        // One first attempt plus up to three retries. Each failure increments retryCount, and
        // after the fourth failure it reaches 4, which exceeds 3 and ends the loop with pkgInfos
        // still null. The break exits on the first success.
        int retryCount = 0;
        do {
            try {
                synchronized (LOCK) {
                    pkgInfos = pm.getInstalledPackages(flag);
                }
                break;
            } catch (Exception e) {
                DeviceInstallationInfosType.INSTANCE.e("PackageKitInternal",
                        "pms.getInstalledPackages exception:" + e.toString());
            }
        } while (++retryCount <= 3);

        {
            // filter out harmony apps if needed
            boolean isHarmonyRom = HarmonyUtils.isHarmonyRom;
            boolean filterHarmonyApps = HarmonyUtils.harmonyConfigEnabled;
            DeviceInstallationInfosType.INSTANCE.i("PackageKitInternal", "isHarmonyRom:" + isHarmonyRom
                    + ", filterHarmonyApps:" + filterHarmonyApps);
            // Filtering happens only when both HarmonyUtils flags are set and a list exists.
            // Entries are removed through the iterator while walking.
            if (isHarmonyRom && filterHarmonyApps && pkgInfos != null) {
                DeviceInstallationInfosType.INSTANCE.i("PackageKitInternal", "harmony rom, but apk wants to filter harmony apps...");
                Iterator<PackageInfo> iter = pkgInfos.iterator();
                while (iter.hasNext()) {
                    PackageInfo each = iter.next();
                    if (HarmonyUtils.isHarmonyAppInfo(context, null, each)) {
                        DeviceInstallationInfosType.INSTANCE.i("PackageKitInternal", "harmony app removed: " + each.packageName);
                        iter.remove();
                    }
                }
            }
        }

        // A null result from exhausted retries becomes an empty list, so this path never returns
        // null.
        if (pkgInfos == null) {
            pkgInfos = new ArrayList<PackageInfo>();
        }
        return pkgInfos;
    }
}
