/*
 * Receives the Harmony install outcome through L and translates its return code into the
 * convention used by the other install paths. It stores the message on the task and forwards both
 * to a new HarmonyInstallCallback's onInstallResult.
 */
package com.huawei.appgallery.packagemanager.impl.install.control;

import android.content.Context;

import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.tortetia.litegames.PackageManagerGroup;

/**
 * 鸿蒙包安装回调
 */

public class HarmonyInstallObserver extends com.huawei.ohos.localability.base.InstallCallback {

    private Context context;
    private ManagerTask task;

    public HarmonyInstallObserver(Context context, ManagerTask task) {
        this.context = context;
        this.task = task;
    }

    private int mapReturnCode(int returnCode) {
        /**
         * 因为鸿蒙回调success返回码是0 为了保持代码的一致,统一使用1
         */
        if (returnCode == 0) {
            return 1;
        }
        // Harmony's 1 becomes 2 so it cannot be read as the success value 1; for example 0 becomes
        // 1, 1 becomes 2, and -5 stays -5.
        if (returnCode == 1) {
            return 2;
        }

        return returnCode;

    }

    @Override
    public void L(int returnCode, String msg) {

        PackageManagerGroup.INSTANCE.i("HarmonyInstallObserver", " installHap finish: " + " harmony returnCode: " + returnCode + "|" + "harmony msg: " + msg);

        returnCode = mapReturnCode(returnCode);
        // The message is stored on the same task object the callback receives, so later handling
        // of that task can read it.
        task.extraInfo = msg;
        HarmonyInstallCallback callback = new HarmonyInstallCallback(context, task);
        callback.onInstallResult(task.packageName, returnCode);
    }
}
