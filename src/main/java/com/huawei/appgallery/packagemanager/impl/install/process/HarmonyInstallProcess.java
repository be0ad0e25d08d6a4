/*
 * Starts an install through the Harmony bundle installer for tasks whose flag has bit 1 set.
 * dispatchInstall calls harmonyInstall, which logs the apks and sets lastInstallType to 1. For
 * INSTALL tasks only, harmonyInstall then calls safeHarmonyInstall, which wraps
 * installViaHarmonyService so any exception becomes false. A false result marks the task
 * NOT_HANDLER and reports -10001 through HarmonyInstallCallback. Tasks without the flag bit are
 * marked NOT_HANDLER, recorded as uninstalled if they are full installs, and reported with -10008
 * through TaskStatusNotifier.
 */
package com.huawei.appgallery.packagemanager.impl.install.process;

import android.content.Context;
import android.content.pm.PackageInstaller;

import com.huawei.appgallery.packagemanager.api.bean.InstallRequest;
import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appgallery.packagemanager.api.bean.ProcessType;
import com.huawei.appgallery.packagemanager.api.bean.TaskStatus;
import com.huawei.appgallery.packagemanager.impl.control.PackageTaskManager;
import com.huawei.appgallery.packagemanager.impl.install.control.HarmonyInstallCallback;
import com.huawei.appgallery.packagemanager.impl.install.control.HarmonyInstallObserver;
import com.huawei.appgallery.packagemanager.impl.utils.InstallUtils;
import com.huawei.ohos.localability.base.InstallParam;
import com.tortetia.litegames.DeviceInfoUtils;
import com.tortetia.litegames.PackageManagerGroup;
import com.tortetia.litegames.TaskStatusNotifier;

import java.util.ArrayList;

/**
 * <p>Function： proceed Installation on Harmony</p>
 */
public class HarmonyInstallProcess {
    private static final String TAG = "HarmonyInstallProcess";

    private static boolean harmonyInstall(Context context, ManagerTask managerTask) {
        StringBuilder st = new StringBuilder();
        st.append(TAG).append(" harmonyInstall begin:").append(managerTask.packageName).append(",");
        for (InstallRequest.ApkInfo apkInfo : managerTask.apkInfos) {
            st.append(apkInfo.toString());
        }
        PackageManagerGroup.INSTANCE.i(TAG, st.toString());

        // Set before the attempt, so it holds 1 whether or not the install starts.
        managerTask.lastInstallType = 1;

        // Process types other than INSTALL skip the attempt and fall through to the failure log,
        // returning false.
        if (managerTask.processType == ProcessType.INSTALL) {
            boolean ret = safeHarmonyInstall(context, managerTask);
            if (ret) {
                return ret;
            }
        }

        PackageManagerGroup.INSTANCE.e(TAG, "inner install failed!!!!");
        return false;
    }

    /**
     * InstallUtils.isTaskBlocked goes first. Only when it returns false are the paths of all apks,
     * whatever their type, passed to installBundles. True means the install started; the outcome
     * arrives through the callback or observer.
     */
    private static boolean installViaHarmonyService(Context context, ManagerTask managerTask) throws Exception {
        HarmonyInstallCallback callback = new HarmonyInstallCallback(context, managerTask);
        // A blocked task returns true, so dispatchInstall does not report -10001 for it.
        if (InstallUtils.isTaskBlocked(context, managerTask, callback)) {
            return true;
        }
        // find apk files to install
        ArrayList<String> filePaths = new ArrayList<>();
        for (InstallRequest.ApkInfo apkInfo : managerTask.apkInfos) {
            filePaths.add(apkInfo.filePath);
        }

        InstallParam localInstallParam = new InstallParam();
        localInstallParam.installFlags = 0;
        boolean ret = DeviceInfoUtils.installBundles(context, filePaths, localInstallParam,
            new HarmonyInstallObserver(context, managerTask));
        // A false result is only logged here; dispatchInstall then marks the task and reports
        // -10001.
        if (!ret) {
            PackageManagerGroup.INSTANCE.i(TAG, "start Harmony install failed:" + managerTask.packageName);
        }
        return ret;
    }

    private static boolean safeHarmonyInstall(Context context, ManagerTask managerTask) {
        boolean ret;
        try {
            // Any Exception from the Harmony call becomes false, so dispatchInstall reports a
            // failure instead of the exception propagating.
            ret = installViaHarmonyService(context, managerTask);
        } catch (Exception e) {
            PackageManagerGroup.INSTANCE.e(TAG, "inner install exception: ", e);
            ret = false;
        }
        return ret;
    }

    /**
     * <p>Function： HarmonyInstall Dispatch </p>
     */
    public static void dispatchInstall(Context context, ManagerTask managerTask) {
        // Bit 1 of flag selects the Harmony path; for example flag 3 takes it and flag 2 does not.
        if ((managerTask.flag & 1) == 1) {
            // try to call Harmony Install
            boolean ret = harmonyInstall(context, managerTask);
            if (!ret) {
                managerTask.status = TaskStatus.NOT_HANDLER;
                HarmonyInstallCallback callback = new HarmonyInstallCallback(context, managerTask);
                callback.onResult(managerTask.packageName, -10001);
            }
        } else {
            managerTask.status = TaskStatus.NOT_HANDLER;
            PackageManagerGroup.INSTANCE.e(TAG, "can not find any install type for your task," + managerTask.taskId);
            // Only INSTALL tasks in MODE_FULL_INSTALL are kept as uninstalled tasks; all other
            // tasks are only reported.
            if (managerTask.processType == ProcessType.INSTALL && managerTask.mode == PackageInstaller.SessionParams.MODE_FULL_INSTALL) {
                PackageTaskManager.getInstance().addUninstalledTask(context, managerTask);
            }
            TaskStatusNotifier.getInstance(context).updateTaskStatus(managerTask.packageName, 1, TaskStatus.NOT_HANDLER,
                -10008, 5, managerTask.taskId, ProcessType.INSTALL, ProcessType.INSTALL_EXISTING_PKG);
        }
    }
}
