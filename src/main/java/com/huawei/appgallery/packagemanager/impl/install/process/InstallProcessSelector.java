package com.huawei.appgallery.packagemanager.impl.install.process;

import android.content.Context;

import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;

/**
 * <p>Function： InstallProcess Selector</p>
 */
public abstract class InstallProcessSelector {

    /**
     * <p>Function： install with default process, skipped when maple is 2</p>
     */
    public static void installWithDefaultProcess(Context context, ManagerTask managerTask) {
        if (managerTask.maple != 2) {
            BaseInstallProcess.startInstall(context, managerTask);
        }
    }

    /**
     * <p>Function： install with specify process according its maple</p>
     */
    public static void installWithProcess(Context context, ManagerTask managerTask) {
        // Tasks with maple 2 go only to the Harmony dispatcher; every other value uses
        // BaseInstallProcess.startInstall.
        if (managerTask.maple == 2) {
            HarmonyInstallProcess.dispatchInstall(context, managerTask);
        } else {
            BaseInstallProcess.startInstall(context, managerTask);
        }
    }
}
