/*
 * Static entry points that forward to BaseUninstallProcess: one starts the uninstall for a task,
 * the other reports that starting the uninstaller failed.
 */
package com.huawei.appgallery.packagemanager.impl.uninstall.process;

import android.content.Context;

import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;

public abstract class UninstallProcessFacade {

    public static void uninstall(Context context, ManagerTask managerTask) {
        BaseUninstallProcess.uninstall(context, managerTask);
    }

    public static void notifyUninstallFailed(Context context, ManagerTask managerTask) {
        BaseUninstallProcess.startUninstallerActivityFailed(context, managerTask);
    }
}
