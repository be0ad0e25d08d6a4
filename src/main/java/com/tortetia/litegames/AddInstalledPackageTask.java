/*
 * Runs off the main thread to record one newly installed package. It looks up the package's info
 * and sets harmony service packages aside. Otherwise it drops a pending package-manager task whose
 * version the installed build meets, then files the info into the installed or other-user cache
 * according to the resolved type. Those caches are static collections on InstalledPackageCache,
 * shared with other code. Every run that is not a harmony service ends by notifying the app data
 * monitor.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;

import com.huawei.appgallery.foundation.application.pkgmanage.IAppDataMonitor;
import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;

import java.util.List;

/**
 * Async task . handle adding new package installed in the system.
 */
public class AddInstalledPackageTask extends AsyncTask<Void, Void, Void> {
    private final Context context;
    private final String packageName;

    public AddInstalledPackageTask(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        PackageInfo packageInfo = PackageUtils.getPackageInfo(context, packageName);
        // When the lookup fails or the name is null, only a log line is written, but the monitor
        // is still notified below.
        if (packageInfo == null || packageName == null) {
            AppLog.LOG.i("AddInstalledTask", "null detected, packageName:" + packageName
                    + ", packageInfo:" + (packageInfo == null ? "null" : "not null"));
        } else {
            // Harmony services return early, so they skip task removal, the type caches and the
            // monitor notification.
            if (HarmonyServiceChecker.isHarmonyService(packageName)) {
                InstalledPackageCache.harmonyServicePackages.add(packageName);
                AppLog.LOG.d("AddInstalledTask", packageName + " is harmony service, ignore");
                return null;
            }
            removeMatchedTask(context, packageInfo);
            switch (PackageTypeResolver.getPackageType(context, packageName, packageInfo)) {
                case 0:
                    InstalledPackageCache.installedPackages.put(packageName, packageInfo);
                    break;
                case 1:
                    AppLog.LOG.w("AddInstalledTask", "detect packageInfo of other user:" + packageName);
                    InstalledPackageCache.otherUserPackages.put(packageName, packageInfo);
                    break;
                default:
                    AppLog.LOG.w("AddInstalledTask", "unknown type, packageName = " + packageName);
                    break;
            }

        }
        ServiceLocator.getService(IAppDataMonitor.class).dataChange(1, packageName, 1);
        return null;
    }

    public void removeMatchedTask(Context context, PackageInfo packageInfo) {
        PackageManagerApi packageManagerApi = ComponentLoader.create("PackageManager", PackageManagerApi.class);
        List<ManagerTask> tasks = packageManagerApi.getTasks(context);
        if (tasks != null && packageInfo != null) {
            for (ManagerTask task : tasks) {
                // Only the first task for this package whose version code is at or below the
                // installed one is deleted; for example, installed version 120 removes a task at
                // 120 but keeps one at 121.
                if (task.packageName.equals(packageName) && (packageInfo.versionCode >= task.versionCode)) {
                    packageManagerApi.deleteTask(context, packageName);
                    break;
                }
            }
        }
    }
}
