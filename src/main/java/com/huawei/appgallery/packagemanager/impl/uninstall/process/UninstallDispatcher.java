/*
 * Sends an uninstall task either to HarmonyUninstallProcess or to BaseUninstallProcess, and
 * forwards the standard path's failure notice.
 */
package com.huawei.appgallery.packagemanager.impl.uninstall.process;

import android.content.Context;

import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.tortetia.litegames.HarmonyUtils;

public abstract class UninstallDispatcher {
    public static void notifySystemUninstallFailed(Context context, ManagerTask task) {
        BaseUninstallProcess.notifyStartActivityFailed(context, task);
    }

    public static void uninstall(Context context, ManagerTask task) {
        // maple set here stays on the task. A task that already has maple 2 takes the bundle path
        // even when this check is false.
        if (HarmonyUtils.isHarmonyBundle(task.packageName)) {
            task.maple = 2;
        }
        if (task.maple == 2) {
            HarmonyUninstallProcess.startHarmonyUninstall(context, task);
        } else {
            BaseUninstallProcess.startUninstall(context, task);
        }
    }
}
