/*
 * Exposes static entry points that pass an uninstall request, and the handling of a failed
 * uninstall, straight to BaseUnInstallProcess, which does the work.
 */
package com.huawei.appgallery.packagemanager.impl.uninstall.process;

import android.content.Context;

import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;

public abstract class UnInstallProcess {

    public static void uninstallProcess(Context context, ManagerTask task) {
        BaseUnInstallProcess.uninstallProcess(context, task);
    }

    public static void unInstallFailed(Context context, ManagerTask task) {
        BaseUnInstallProcess.startPackageUninstallerActivityFailed(context, task);
    }
}
