/*
 * Adjusts a PackageInfo in place for HarmonyOS apps. The target SDK, version name and version code
 * are taken from the bundle info, and the package type ordinal (ANDROID, HARMONY or HALF_HARMONY)
 * is stored in sharedUserLabel. Returns -1 for bad input, 1 when flag bit 8388608 of
 * applicationInfo.flags is clear, and 0 otherwise.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.appgallery.installation.deviceinstallationinfos.api.IAppStatusManager.PackageType;
import com.huawei.ohos.localability.base.BundleInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PackageInfoProcessor {
    private static final Map<String, BundleInfo> bundleInfoCache = new ConcurrentHashMap<>();

    public static int adjustPackageInfo(Context context, String pkgName, PackageInfo pkgInfo) {
        if(TextUtils.isEmpty(pkgName) || pkgInfo == null) {
            DeviceInstallationInfosType.INSTANCE.w("PackageInfoProcessor", "input param error, pkg name:" +
                        pkgName + ", pkgInfo is null:" + (null == pkgInfo));
            return -1;
        }
        // check harmony
        if(HarmonyUtils.isHarmonyAppInfo(context, pkgName, pkgInfo)) {
            BundleInfo bundleInfo = HarmonyUtils.getBundleInfo(pkgName);
            // With no bundle info the package info is left unchanged, including sharedUserLabel,
            // and the flag check below still decides the result.
            if(bundleInfo == null) {
                DeviceInstallationInfosType.INSTANCE.e("PackageInfoProcessor", pkgName + " is harmony app, but bundleInfo is null");
            } else {
                pkgInfo.applicationInfo.targetSdkVersion = HarmonyUtils.getHarmonySdkVersion(pkgName);
                pkgInfo.versionName = bundleInfo.i();
                // baseRevisionCode exists only from API 22, so the original versionCode is kept
                // there before being overwritten only on those versions; older versions fall
                // through to the HARMONY branch.
                if(bundleInfo.l() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    pkgInfo.baseRevisionCode = pkgInfo.versionCode;
                    pkgInfo.versionCode = bundleInfo.h();
                    pkgInfo.sharedUserLabel = PackageType.HALF_HARMONY.ordinal();
                } else {
                    pkgInfo.versionCode = bundleInfo.h();
                    pkgInfo.sharedUserLabel = PackageType.HARMONY.ordinal();
                }
            }
        } else {
            pkgInfo.sharedUserLabel = PackageType.ANDROID.ordinal();
        }
        // The flag test runs for every valid input, Harmony or not.
        if ((pkgInfo.applicationInfo.flags & 8388608) == 0) {
            DeviceInstallationInfosType.INSTANCE.i("PackageInfoProcessor", "this log should NOT be seen");
            return 1;
        }
        return 0;
    }
}
