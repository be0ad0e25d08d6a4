package com.tortetia.litegames;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appgallery.foundation.application.pkgmanage.IAppDataMonitor;
import com.huawei.appgallery.packagemanager.api.callback.InstallCallback2;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

/**
 * Result callback that the start-up registers with the PackageManager module. Each install or
 * removal result brings the installed-package cache of PackageListService in line with the system
 * for that package: it is cached when the system knows it and dropped when it does not.
 * Registered as IAppDataMonitor too, so the installation module's package events do the same.
 */
public class PackageChangeListener implements InstallCallback2, IAppDataMonitor {
    private static final String TAG = "PackageChangeListener";

    @Override
    public void onInstalled(String packageName) {
        AppLogger2.logInfo(TAG, "onInstalled: " + packageName);
        syncInstalledState(packageName);
    }

    @Override
    public void onRemoved(@NonNull String packageName) {
        AppLogger2.logInfo(TAG, "onRemoved: " + packageName);
        syncInstalledState(packageName);
    }

    @Override
    public void onError(int flag, String packageName) {
        AppLogger2.logError(TAG, "package task error, flag: " + flag + ", packageName: " + packageName);
    }

    /**
     * The program's package status handler, which takes the messages of tasks for packages that other
     * installers put on the device.
     */
    @Override
    public Handler getHandler() {
        return PackageStatusHandler.INSTANCE;
    }

    /**
     * Tasks of packages installed by other installers get no extra from this listener.
     */
    @Override
    public Object getExtra() {
        return null;
    }

    /**
     * Installed-list changes bring the cache in line for the package; other lists hold no cache here.
     */
    @Override
    public void dataChange(int dataType, String packageName, int changeType) {
        if (dataType == DataType.TYPE_INSTALLED_LIST) {
            syncInstalledState(packageName);
        }
    }

    /**
     * The installation module has loaded its data: reload the installed-package cache.
     */
    @Override
    public void initCompleted() {
        InterfaceBusManager.callMethod(AppDataService.class).refreshInstalledList();
    }

    @Override
    public void installDataChange(@NonNull String packageName, int changeType) {
        AppLogger2.logInfo(TAG, "installDataChange: " + packageName + ", type: " + changeType);
        syncInstalledState(packageName);
    }

    private static void syncInstalledState(String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            return;
        }
        PackageListService service = InterfaceBusManager.callMethod(PackageListService.class);
        if (PackageInfoUtil.getPackageInfo(packageName, ApplicationWrapper.getInstance().getContext()) != null) {
            service.addInstalledPackage(packageName);
        } else {
            service.removeInstalledPackage(packageName);
        }
    }
}
