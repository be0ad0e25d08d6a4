/*
 * Uninstalls a package through the bundle-install API when the task's bit 1 is set, with no
 * fallback to a system dialog. startHarmonyUninstall marks the task UNINSTALLING and calls
 * harmonyInnerUninstall. That call returns 0 once the request is handed to
 * DeviceInfoUtils.installBundle, -4 without canInstallBundle, or -5 on an exception. Any non-zero
 * code resets the task to NOT_HANDLER and is reported with that same code. On success, completion
 * is left to HarmonyUninstallObserver.
 */
package com.huawei.appgallery.packagemanager.impl.uninstall.process;

import android.content.Context;

import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appgallery.packagemanager.api.bean.ProcessType;
import com.huawei.appgallery.packagemanager.api.bean.TaskStatus;
import com.huawei.appgallery.packagemanager.impl.uninstall.control.HarmonyUninstallObserver;
import com.huawei.ohos.localability.base.InstallParam;
import com.tortetia.litegames.DeviceInfoUtils;
import com.tortetia.litegames.PackageManagerGroup;
import com.tortetia.litegames.TaskStatusNotifier;
import com.tortetia.litegames.UninstallCapability;

public class HarmonyUninstallProcess {
    private static int harmonyInnerUninstall(Context context, ManagerTask task) {
        try {
            if (!UninstallCapability.canInstallBundle(context)) {
                PackageManagerGroup.INSTANCE.e("HarmonyUnInstallProcess", "HarmonyUnInstallProcess can not inner harmonyInnerUninstall!pkg:" + task.packageName);
                return -4;
            }
            // The request passes the package name with a zero-flag InstallParam; the observer, not
            // this method, learns the outcome.
            InstallParam installParam = new InstallParam();
            installParam.installFlags = 0;
            HarmonyUninstallObserver observer = new HarmonyUninstallObserver(context, task);
            DeviceInfoUtils.installBundle(task.packageName, installParam, observer);
            PackageManagerGroup.INSTANCE.i("HarmonyUnInstallProcess", "innerUninstall end!" + task.packageName);
            return 0;
        } catch (Exception e) {
            PackageManagerGroup.INSTANCE.e("HarmonyUnInstallProcess", "innerUninstall exception: ", e);
        }
        return -5;
    }

    private static void notifyHarmonyUninstallFailed(Context context, ManagerTask task, int returnCode) {
        PackageManagerGroup.INSTANCE.i("HarmonyUnInstallProcess", "startHarmonyInnerUnInstallFailed pkg :" + task.packageName + ",returnCode:" + returnCode);
        TaskStatusNotifier.getInstance(context).updateTaskStatus(task.packageName, 9, TaskStatus.NOT_HANDLER, returnCode, 5, task.taskId, ProcessType.UNINSTALL);
    }

    /**
     * Bit 2 plays no part here, so a task whose flag is only 2 is reported with -10004 just like a
     * flag of 0.
     */
    public static void startHarmonyUninstall(Context context, ManagerTask task) {
        task.status = TaskStatus.UNINSTALLING;
        if ((task.flag & 1) == 1) {
            int errorCode = harmonyInnerUninstall(context, task);
            if (errorCode != 0) {
                task.status = TaskStatus.NOT_HANDLER;
                notifyHarmonyUninstallFailed(context, task, errorCode);
            }
        } else {
            task.status = TaskStatus.NOT_HANDLER;
            PackageManagerGroup.INSTANCE.i("HarmonyUnInstallProcess", "can not find any uninstall type for your task," + task.packageName);
            TaskStatusNotifier.getInstance(context).updateTaskStatus(task.packageName, 6, task.status, -10004, 5, task.taskId, ProcessType.UNINSTALL);
        }
    }
}
