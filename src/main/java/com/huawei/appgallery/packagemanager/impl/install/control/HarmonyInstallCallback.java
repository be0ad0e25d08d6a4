/*
 * Turns a Harmony install result for one ManagerTask into a background InstallDealAsyncTask run,
 * keyed by the task's package name and taskId. onInstallResult is the normal path: it uses install
 * flag 0 and first tells the registered result callback when the code is 1. onResult is the
 * exception path: it uses install flag 5 and skips that notification. Both paths pass false for
 * the change-path argument.
 */
package com.huawei.appgallery.packagemanager.impl.install.control;

import android.content.Context;

import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appgallery.packagemanager.api.callback.InstallCallback2;
import com.huawei.appgallery.packagemanager.impl.PackageManagerImpl;
import com.tortetia.litegames.PackageManagerGroup;

/**
 * 包安装回调
 */

public class HarmonyInstallCallback implements InstallCallback {

    private Context context;
    private ManagerTask task;

    public HarmonyInstallCallback(Context context, ManagerTask task) {
        this.context = context;
        this.task = task;
    }

    private void notifyInstallSuccess(String pkgName, int returnCode) {
        PackageManagerGroup.INSTANCE.i("HarmonyInstallCallback", " installPkg:" + task.packageName + " package install callback:packageName:" + pkgName + ",returnCode:" + returnCode);
        // Only return code 1 reaches the registered InstallCallback2; when
        // PackageManagerImpl.resultCallback is null, nothing is notified.
        if (1 == returnCode) {
            InstallCallback2 callback = PackageManagerImpl.resultCallback;
            if (callback != null) {
                callback.onRemoved(pkgName);
            }
        }
    }

    @Override
    public void onResult(String pkgName, int returnCode) {

        PackageManagerGroup.INSTANCE.i("HarmonyInstallCallback", " installHap:" + task.packageName + " package install callback:packageName:" + pkgName + ",returnCode:" + returnCode + "|InstallExecption");
        // The report uses task.packageName and task.taskId, not the pkgName argument, so the task
        // this callback was built for is the one handled.
        InstallDealAsyncTask.start(context, task.packageName, returnCode, task.taskId, 5, false);

    }

    public void onInstallResult(String pkgName, int returnCode) {
        notifyInstallSuccess(pkgName, returnCode);
        InstallDealAsyncTask.start(context, task.packageName, returnCode, task.taskId, 0, false);
    }
}
