/*
 * Answers install and package questions by handing each one on: installed checks and cached info
 * go to PackageInfoCache, direct system lookups to PackageInfoUtils, bundle details to
 * HarmonyUtils, and status codes to PackageListService, which is found through
 * InterfaceBusManager. The installed-list methods need the cache to be in sync mode and throw
 * UnInitException until it is. getPackageType has two paths: in sync mode it reads the cached
 * PackageInfo, and otherwise it works the type out from install and bundle checks.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appgallery.installation.deviceinstallationinfos.api.IAppStatusManager;
import com.huawei.appgallery.installation.deviceinstallationinfos.api.exception.UnInitException;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;
import com.huawei.ohos.localability.base.BundleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The DeviceInstallationInfos module's IAppStatusManager. Package answers come from
 * PackageInfoCache (its maps in sync mode, the system otherwise) and Harmony answers from
 * HarmonyUtils. The status code is the package list's: 0 installed, 3 or 4 updatable, -2 not
 * installed, 10 to 13 while an install or uninstall task runs.
 */
@ApiDefine(uri = IAppStatusManager.class)
@Singleton
public class AppStatusManagerImpl implements IAppStatusManager {

    @Override
    public boolean isInstalled(Context context, @NonNull String packageName) {
        return PackageInfoCache.isInstalled(context, packageName);
    }

    /**
     * With requireSign set, the package only counts when its info carries a signature.
     */
    @Override
    public boolean isInstalled(Context context, @NonNull String packageName, int requireSign) {
        // A requireSign of 0 falls back to the plain install check, and any other value demands
        // signatures.
        if (requireSign == 0) {
            return isInstalled(context, packageName);
        }
        PackageInfo info = getInstalledInfo(context, packageName);
        // A package whose info has a null or empty signatures array counts as not installed here,
        // even where the plain check would say yes.
        return info != null && info.signatures != null && info.signatures.length > 0;
    }

    @Override
    public boolean isStopped(Context context, @NonNull String packageName) {
        PackageInfo info = getInstalledInfo(context, packageName);
        // A package that is not installed is never reported as stopped.
        return info != null && AppStopUtils.isStoppedByUser(info);
    }

    @Nullable
    @Override
    public PackageInfo getInstalledInfo(Context context, @NonNull String packageName) {
        return PackageInfoCache.getPackageInfo(context, packageName);
    }

    /**
     * The list exists only once the cache is in sync mode.
     */
    @NonNull
    @Override
    public List<PackageInfo> getInstalledInfos() throws UnInitException {
        // Outside sync mode the caller gets an exception rather than an empty list, so "not ready"
        // is not mistaken for "nothing installed".
        if (!PackageInfoCache.isSyncMode()) {
            throw new UnInitException("installed package cache is not initialized");
        }
        return PackageInfoCache.getInstalledPackages();
    }

    @NonNull
    @Override
    public List<PackageInfo> getInstalledInfosOfOthers() throws UnInitException {
        // Compares each cached package name with this app's own name; the UnInitException from
        // getInstalledInfos passes through unchanged.
        String self = AppContextHolder2.getContext().getPackageName();
        List<PackageInfo> others = new ArrayList<>();
        for (PackageInfo info : getInstalledInfos()) {
            if (!TextUtils.equals(self, info.packageName)) {
                others.add(info);
            }
        }
        return others;
    }

    /**
     * Asks the system directly, whatever the cache holds.
     */
    @Nullable
    @Override
    public PackageInfo getInstalledInfoAtOnce(Context context, @NonNull String packageName) {
        return PackageInfoUtils.getPackageInfo4(context, packageName);
    }

    @Override
    public int getAppStatus(Context context, @NonNull String packageName) {
        // Resolves PackageListService through InterfaceBusManager on each call and returns that
        // service's code for the package.
        return InterfaceBusManager.callMethod(PackageListService.class).getAppStatus(packageName);
    }

    @Override
    public boolean isHarmonyApp(Context context, @NonNull String packageName) {
        return PackageInfoCache.isHarmonyApp(context, packageName);
    }

    @Override
    public boolean isHarmonyApp(int type) {
        // Compares against enum ordinals, so the int must come from PackageType.ordinal(); ANDROID
        // and any other value give false.
        return type == PackageType.HARMONY.ordinal() || type == PackageType.HALF_HARMONY.ordinal();
    }

    @Override
    public List<String> getHarmoneyServiceBundleNames() {
        return HarmonyUtils.getInstallFreeBundleNames();
    }

    @Override
    public int getHarmonyVersionCode(String packageName) {
        BundleInfo bundleInfo = HarmonyUtils.getBundleInfo(packageName);
        // 0 when HarmonyUtils finds no bundle for the package.
        return bundleInfo == null ? 0 : bundleInfo.h();
    }

    @Override
    public String getHarmonyVersionName(String packageName) {
        BundleInfo bundleInfo = HarmonyUtils.getBundleInfo(packageName);
        return bundleInfo == null ? null : bundleInfo.i();
    }

    @Override
    public boolean isMultiFrameworkBundle(String packageName) {
        BundleInfo bundleInfo = HarmonyUtils.getBundleInfo(packageName);
        // false when there is no bundle info.
        return bundleInfo != null && bundleInfo.l();
    }

    /**
     * The version of the Android package itself, as the system reports it; 0 when not installed.
     */
    @Override
    public long getShellApkVersionCode(Context context, String packageName) {
        PackageInfo info = PackageInfoUtils.getPackageInfo4(context, packageName);
        // Uses the system lookup rather than the cache, and widens the int versionCode field to
        // long.
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Null when the package is not installed.
     */
    @Override
    public PackageType getPackageType(Context context, String packageName) {
        // In sync mode the cache's map alone decides: the type ordinal is read from the cached
        // info's sharedUserLabel, and a package missing from the map gives null without asking the
        // system.
        if (PackageInfoCache.isSyncMode()) {
            PackageInfo info = PackageInfoCache.installedPackages.get(packageName);
            return info == null ? null : PackageType.fromOrdinal(info.sharedUserLabel);
        }
        if (!isInstalled(context, packageName)) {
            return null;
        }
        // Outside sync mode, a non-Harmony app gives ANDROID; a Harmony app gives HALF_HARMONY
        // when its bundle is multi-framework and HARMONY otherwise.
        if (!HarmonyUtils.isHarmonyApp(context, packageName)) {
            return PackageType.ANDROID;
        }
        return isMultiFrameworkBundle(packageName) ? PackageType.HALF_HARMONY : PackageType.HARMONY;
    }

    @Override
    public int getHarmonyTargetSdkVersion(Context context, @NonNull String packageName) {
        return PackageInfoCache.getTargetSdkVersion(context, packageName);
    }
}
