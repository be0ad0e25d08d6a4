/*
 * Implements the package-install, upgrade and installed-apps APIs as an empty device. Every method
 * that returns void does nothing. Every query reports nothing: no upgrade info, no installed or
 * system package, no ignored upgrade, and an empty package list. No state is kept, so call order
 * never matters.
 */
package com.huawei.fastapp.commons;

import android.app.Application;
import android.content.pm.PackageInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.tortetia.litegames.AppUpgradeApi;
import com.tortetia.litegames.InstalledAppsApi;
import com.tortetia.litegames.PackageInstallApi;

import java.util.ArrayList;
import java.util.List;

public class StubPackageManager implements PackageInstallApi, AppUpgradeApi, InstalledAppsApi {
    /**
     * Declared final, so a subclass cannot add its own setup here.
     */
    @Override
    public final void init(Application application) {
    }

    @Override
    public void initInstalledCache() {
    }

    @Override
    public void releaseInstalledCache() {
    }

    @Override
    public void clearUpgradeInfos() {
    }

    @Override
    public void saveUpgradeInfos() {
    }

    @Override
    public void loadUpgradeInfos() {
    }

    @Override
    public void notifyUpgradeChanged() {
    }

    @Override
    public void checkUpgrade() {
    }

    @Override
    public void loadInstalledPackages() {
    }

    @Override
    @Nullable
    public ApkUpgradeInfo findUpgradeInfo(@NonNull String packageName, boolean isDownload, int source) {
        // Null means no upgrade is known for any package, whatever the download flag or source.
        return null;
    }

    @Override
    public void removeUpgradeInfo(@NonNull String packageName) {
    }

    @Override
    @Nullable
    public ApkUpgradeInfo getUpgradeInfo(@NonNull String packageName, boolean isDownload, int source) {
        // Like findUpgradeInfo, this returns null for every package, flag and source.
        return null;
    }

    @Override
    public boolean hasUpgrade(@NonNull String packageName, boolean isDownload, int source) {
        return false;
    }

    @Override
    public void ignoreUpgrade(@NonNull String packageName) {
    }

    @Override
    public boolean isVersionInstalled(@NonNull String packageName, int versionCode) {
        return false;
    }

    @Override
    public void refreshUpgradeList() {

    }

    @Override
    public boolean isInstalled(@NonNull String packageName) {
        return false;
    }

    @Override
    public void syncUpgradeInfos() {
    }

    @Override
    public boolean isUpgradeIgnored(@NonNull String packageName) {
        return false;
    }

    @Override
    public int getInstallState(@NonNull String packageName) {
        // Returns the fixed value -2 for every package name.
        return -2;
    }

    @Override
    public boolean isSystemApp(@NonNull String packageName) {
        return false;
    }

    @Nullable
    @Override
    public PackageInfo getPackageInfo(@NonNull String packageName) {
        // No package is installed here, so null is returned whatever the package name.
        return null;
    }

    @NonNull
    @Override
    public List<PackageInfo> getInstalledInfos() {
        // A new empty list is built on each call, so a caller may add to it without affecting
        // other callers.
        return new ArrayList<>();
    }
}
