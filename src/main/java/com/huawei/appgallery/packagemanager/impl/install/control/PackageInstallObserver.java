/*
 * Receives install results through the platform's IPackageInstallObserver binder interface and
 * forwards each one to a PackageInstallCallback built from the stored context and task.
 */
package com.huawei.appgallery.packagemanager.impl.install.control;

import android.content.Context;
import android.content.pm.IPackageInstallObserver;
import android.os.RemoteException;

import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;

public class PackageInstallObserver extends IPackageInstallObserver.Stub {
    private Context mContext;
    private ManagerTask task;

    public PackageInstallObserver(Context context, ManagerTask managerTask) {
        this.mContext = context;
        this.task = managerTask;
    }

    /**
     * Because a new callback is built for every result, no state is kept between calls.
     */
    public void packageInstalled(String packageName, int returnCode) throws RemoteException {
        new PackageInstallCallback(this.mContext, this.task).onInstallResult(packageName, returnCode);
    }
}
