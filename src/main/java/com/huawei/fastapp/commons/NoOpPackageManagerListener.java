/*
 * Implements the app data, upgrade and package list services with no side effects: lifecycle,
 * refresh and job methods do nothing. Every query answers as if no package were installed,
 * upgradable or stopped. The answers agree with each other, so isInstalled is false,
 * getInstalledInfo is null and getInstalledInfos is empty for any name.
 */
package com.huawei.fastapp.commons;

import android.app.Application;
import android.content.pm.PackageInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.tortetia.litegames.AppDataService;
import com.tortetia.litegames.AppUpgradeApi;
import com.tortetia.litegames.PackageListService;

import java.util.ArrayList;
import java.util.List;

public class NoOpPackageManagerListener implements AppDataService, AppUpgradeApi, PackageListService {
    /**
     * Declared final, so a subclass cannot add initialization here.
     */
    @Override
    public final void init(Application application) {}

    @Override
    public void reloadInstalledPackages() {}

    @Override
    public void refreshInstalledList() {}

    @Override
    public void clearPackageTasks() {}

    @Override
    public void initDownloadedApkData() {}

    @Override
    public void refreshStoppedPackages() {}

    @Override
    public void prepare() {}

    @Override
    public void cancelUpdateJobs() {}

    @Override
    public void startUpdateJobs() {}

    @Override
    public void stopUpdateJobs() {}

    @Override
    public void resumeUpdateJobs() {}

    @Override
    public int getAppStatus(@NonNull String pkgName) {
        // The same status, -2, comes back for every package name.
        return -2;
    }

    @Override
    public void addInstalledPackage(@NonNull String pkgName) {}

    @Override
    public void removeInstalledPackage(@NonNull String pkgName) {}

    @Override
    public boolean isInstalled(@NonNull String pkgName) {
        return false;
    }

    @Nullable
    @Override
    public PackageInfo getInstalledInfo(@NonNull String pkgName) {
        // Returns null, since no package counts as installed.
        return null;
    }

    @NonNull
    @Override
    public List<PackageInfo> getInstalledInfos() {
        // A fresh list on each call keeps the non-null contract and lets callers modify it without
        // affecting later calls.
        return new ArrayList<>();
    }

    @Nullable
    @Override
    public ApkUpgradeInfo getUpgradeInfoFromCache(@NonNull String pkgName, boolean hasSignInfo, int msgVersionCode) {
        // Null whatever the signature flag or message version.
        return null;
    }

    @Nullable
    @Override
    public ApkUpgradeInfo getUpgradeInfoByName(@NonNull String pkgName, boolean hasSignInfo, int msgVersionCode) {
        return null;
    }

    @Override
    public boolean isInstalledVersionAtLeast(@NonNull String pkgName, int atLeastVersion) {
        // False even for an atLeastVersion of zero or less, since no package counts as installed.
        return false;
    }

    @Override
    public boolean isStoppedByUser(@NonNull String processName) {
        return false;
    }

    @Override
    public boolean hasUpgradeInfo(@NonNull String targetPkgName, boolean isUpdate, int type) {
        // No upgrade is reported regardless of isUpdate or type.
        return false;
    }

    @Override
    public boolean isUpgradable(@NonNull String pkgName) {
        return false;
    }
}
