package com.huawei.fastapp.commons;

import android.app.Application;
import android.content.pm.PackageInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.tortetia.litegames.AppUpgradeApi;
import com.tortetia.litegames.PackageEventApi;
import com.tortetia.litegames.PackageQueryApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Package, upgrade and event hooks that do nothing. Every query reports the package as absent or
 * unknown.
 */
public class NoOpPackageManagerListener implements PackageQueryApi, AppUpgradeApi, PackageEventApi {
    @Override
    public final void init(Application application) {}

    @Override
    public void refreshInstalledPackages() {}

    @Override
    public void refreshUpgradeInfos() {}

    @Override
    public void clearUpgradeInfos() {}

    @Override
    public void loadIgnoredUpgrades() {}

    @Override
    public void clearIgnoredUpgrades() {}

    @Override
    public void registerPackageReceiver() {}

    @Override
    public void unregisterPackageReceiver() {}

    @Override
    public void startUpgradeCheck() {}

    @Override
    public void stopUpgradeCheck() {}

    @Override
    public void release() {}

    @Override
    public int getInstallState(@NonNull String pkgName) {
        // -2 is returned for every package name, so callers always see one fixed state.
        return -2;
    }

    @Override
    public void onPackageAdded(@NonNull String pkgName) {}

    @Override
    public void onPackageRemoved(@NonNull String pkgName) {}

    @Override
    public boolean isPackageInstalled(@NonNull String pkgName) {
        return false;
    }

    @Nullable
    @Override
    public PackageInfo getInstalledPackageInfo(@NonNull String pkgName) {
        // Returns an empty PackageInfo rather than null, so callers get an object with no fields
        // set.
        return new PackageInfo();
    }

    @NonNull
    @Override
    public List<PackageInfo> getInstalledInfos() {
        // Returns a new empty list on each call.
        return new ArrayList<>();
    }

    @Nullable
    @Override
    public ApkUpgradeInfo getUpgradeInfo(@NonNull String pkgName, boolean hasSignInfo, int msgVersionCode) {
        // No upgrade data is ever available.
        return null;
    }

    @Nullable
    @Override
    public ApkUpgradeInfo getIgnoredUpgradeInfo(@NonNull String pkgName, boolean hasSignInfo, int msgVersionCode) {
        return null;
    }

    @Override
    public boolean isInstalledAtLeast(@NonNull String pkgName, int atLeastVersion) {
        // Returns false even for version 0, since no package counts as installed.
        return false;
    }

    @Override
    public boolean isProcessRunning(@NonNull String processName) {
        return false;
    }

    @Override
    public boolean isInstallTaskRunning(@NonNull String targetPkgName, boolean isUpdate, int type) {
        return false;
    }

    @Override
    public boolean isSystemApp(@NonNull String pkgName) {
        return false;
    }
}
