package com.tortetia.litegames;

import android.content.pm.PackageInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;

/**
 * Installed-package and upgrade state, looked up by package name. AppDataManager implements it and
 * registers itself under this interface at start-up.
 */
public interface PackageListService extends MarkerInterface3 {

    boolean isInstalled(@NonNull String packageName);

    /**
     * False for packages that are not installed.
     */
    boolean isInstalledVersionAtLeast(@NonNull String packageName, int versionCode);

    @Nullable
    PackageInfo getInstalledInfo(@NonNull String packageName);

    /**
     * Task states of the package manager first (10 to 13, 1, 2), then 3/4 for an upgrade, 0 for
     * installed and -2 for neither.
     */
    int getAppStatus(@NonNull String packageName);

    boolean isStoppedByUser(@NonNull String packageName);

    /**
     * Caches the package if it resolves; runs asynchronously.
     */
    void addInstalledPackage(@NonNull String packageName);

    /**
     * Drops the package from the caches; runs asynchronously.
     */
    void removeInstalledPackage(@NonNull String packageName);

    @Nullable
    ApkUpgradeInfo getUpgradeInfoFromCache(@NonNull String packageName, boolean isGamePlugin, int code);

    @Nullable
    ApkUpgradeInfo getUpgradeInfoByName(@NonNull String packageName, boolean isGamePlugin, int code);
}
