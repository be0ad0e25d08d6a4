/*
 * Refreshes the cached state of one package off the main thread and then notifies the app-data
 * monitor of the change. Packages in the blocked set skip the lookup. Otherwise the package info
 * is read and filed as installed or as another user's, depending on the adjustment result. Both
 * notifications are sent in every case, including blocked packages and failed lookups.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;

import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appgallery.foundation.application.pkgmanage.IAppDataMonitor;

public class InstallAppChangeTask extends AsyncTask<Void,Void,Void> {
    private final String packageName;
    private Context context;

    public InstallAppChangeTask(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        if (!PackageInfoCache.blockedPackages.contains(packageName)) {
            PackageInfo packageInfo = PackageInfoUtils.getPackageInfo4(context, packageName);
            if (packageInfo == null || packageName == null) {
                DeviceInstallationInfosType.INSTANCE.i("InstallAppChangeTask", new StringBuilder().append("null detected, packageName:")
                        .append(packageName).append(", packageInfo:").append(packageInfo == null ?
                                "null" : "not null").toString());
            } else {
                int result = PackageInfoProcessor.adjustPackageInfo(context, packageName, packageInfo);
                // A result of 0 files the info as installed, and 1 as another user's package kept
                // in the uninstalled map. Any other value is only logged and caches nothing.
                if (result == 0) {
                    PackageInfoCache.installedPackages.put(packageName, packageInfo);
                } else if (result == 1) {
                    DeviceInstallationInfosType.INSTANCE.w("InstallAppChangeTask", "detect packageInfo of other user:" + packageName);
                    PackageInfoCache.uninstalledPackages.put(packageName, packageInfo);
                } else {
                    DeviceInstallationInfosType.INSTANCE.w("InstallAppChangeTask", "unknown type, packageName = " + packageName);
                }
            }
        }
        InterfaceBusManager.callMethod(IAppDataMonitor.class).installDataChange(packageName, 3);
        InterfaceBusManager.callMethod(IAppDataMonitor.class).dataChange(1, packageName, 3);
        return null;
    }
}
