/*
 * Receives a Harmony uninstall result through callback L and forwards it to UninstallTask with the
 * observed task's package name and id and subType 0. The result code is normalized first, so 0
 * arrives as 1, which the uninstall handlers treat as finished.
 */
package com.huawei.appgallery.packagemanager.impl.uninstall.control;

import android.content.Context;

import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.tortetia.litegames.PackageManagerGroup;

public class HarmonyUninstallObserver extends com.huawei.ohos.localability.base.InstallCallback {
    private Context context;
    private ManagerTask task;

    public HarmonyUninstallObserver(Context context, ManagerTask managerTask) {
        this.context = context.getApplicationContext();
        task = managerTask;
    }

    // a result of 0 is reported as 1
    private int getReturnCode(int returnCode) {
        if (returnCode == 0) {
            return 1;
        }
        return returnCode;
    }

    @Override
    public void L(int returnCode, String message) {
        int normalizedReturnCode = getReturnCode(returnCode);
        PackageManagerGroup.INSTANCE.i("HarmonyUnInstallObserver", " package uninstall callback:packageName:" + task.packageName + ",returnCode:" + normalizedReturnCode);
        // The message argument is only ignored. The package name comes from the stored task, not
        // from the callback.
        UninstallTask.start(context, task.packageName, normalizedReturnCode, task.taskId, 0);
    }
}
