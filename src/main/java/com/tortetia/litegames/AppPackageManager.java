/*
 * Declares queries about installed packages and their pending upgrades, keyed by package name:
 * install and availability checks, version code and up-to-date tests, ignored-update status and
 * upgrade lookups. Upgrade info and package info may come back null, while the list of installed
 * package infos is never null.
 */
package com.tortetia.litegames;

import android.content.pm.PackageInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;

import java.util.List;

public interface AppPackageManager extends Marker2 {
    boolean isPackageInstalled(@NonNull String packageName);

    @Nullable
    ApkUpgradeInfo getUpgradeInfo(@NonNull String packageName, boolean checkIgnore, int type);

    @Nullable
    PackageInfo getPackageInfo(@NonNull String packageName);

    int getVersionCode(@NonNull String packageName);

    boolean isUpToDate(@NonNull String packageName, int versionCode);

    boolean hasUpgrade(@NonNull String packageName, boolean checkIgnore, int type);

    boolean isPackageAvailable(@NonNull String packageName);

    @NonNull
    List<PackageInfo> getInstalledInfos();

    boolean isUpdateIgnored(@NonNull String packageName);

    @Nullable
    ApkUpgradeInfo getLatestUpgradeInfo(@NonNull String packageName, boolean checkIgnore, int type);
}
