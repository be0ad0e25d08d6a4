/*
 * Receives the platform delete-observer callback and forwards the raw returnCode to UninstallTask
 * with subType 0. A code of 1 is what the uninstall handlers treat as finished.
 */
package com.huawei.appgallery.packagemanager.impl.uninstall.control;

import android.content.Context;
import android.content.pm.IPackageDeleteObserver;
import android.os.RemoteException;

import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.tortetia.litegames.PackageManagerGroup;

public class PackageUninstallObserver extends IPackageDeleteObserver.Stub {
    private static final String TAG = "PackageUninstallObserver";
    private Context mContext;
    private ManagerTask task;

    public PackageUninstallObserver(Context context, ManagerTask managerTask) {
        mContext = context.getApplicationContext();
        task = managerTask;
    }

    @Override
    public void packageDeleted(String packageName, int returnCode) throws RemoteException {
        PackageManagerGroup.INSTANCE.i(TAG, " package uninstall callback:packageName:" + packageName + ",returnCode:" + returnCode);
        // The packageName argument is only logged. The stored task's package name and id are what
        // get passed on.
        UninstallTask.start(mContext, task.packageName, returnCode, task.taskId, 0);
    }
}
