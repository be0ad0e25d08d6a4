/*
 * Turns a system package install result for one ManagerTask into an InstallDealAsyncTask run.
 * onInstallResult is the normal path: it works out whether a retry on the backup path is allowed,
 * notifies the registered result callback on return code 1, and starts the task with install flag
 * 0. onResult is the exception path: it uses install flag 5 and never requests a path change.
 */
package com.huawei.appgallery.packagemanager.impl.install.control;

import android.content.Context;
import android.os.Build;

import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appgallery.packagemanager.api.bean.ProcessType;
import com.huawei.appgallery.packagemanager.api.callback.InstallCallback2;
import com.huawei.appgallery.packagemanager.impl.PackageManagerImpl;
import com.tortetia.litegames.PackageManagerGroup;

/**
 * 包安装回调
 */

public class PackageInstallCallback implements InstallCallback {

    private Context context;
    private ManagerTask task;

    public PackageInstallCallback(Context context, ManagerTask task) {
        this.context = context;
        this.task = task;
    }

    /**
     * For example, on API 23 with return code -3, a task of type INSTALL with mode 1 and
     * retryBackupPath false gives true. The same result on API 24 or later, or with
     * retryBackupPath already true, gives false.
     */
    private boolean checkChangePath(String pkgName, int returnCode) {
        boolean changePath = false;
        //只有低版本支持下面的安装方式
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && -3 == returnCode) {
            if (ProcessType.INSTALL == task.processType && task.mode == 1 && !task.retryBackupPath) {
                changePath = true;
            }
        }

        PackageManagerGroup.INSTANCE.i("PackageInstallCallback", " installPkg:" + task.packageName + " package install callback:packageName:" + pkgName + ",returnCode:" + returnCode + ",changePath:" + changePath);

        if (1 == returnCode) {
            InstallCallback2 callback = PackageManagerImpl.resultCallback;
            if (callback != null) {
                callback.onRemoved(pkgName);
            }
        }
        return changePath;

    }

    @Override
    public void onResult(String pkgName, int returnCode) {

        PackageManagerGroup.INSTANCE.i("PackageInstallCallback", " installPkg:" + task.packageName + " package install callback:packageName:" + pkgName + ",returnCode:" + returnCode + "|InstallExecption");

        InstallDealAsyncTask.start(context, task.packageName, returnCode, task.taskId, 5, false);
    }

    public void onInstallResult(String pkgName, int returnCode) {
        boolean changePath = checkChangePath(pkgName, returnCode);
        InstallDealAsyncTask.start(context, task.packageName, returnCode, task.taskId, 0, changePath);
    }
}
