/*
 * Fallback that runs when an uninstall result has not arrived within its timeout. It looks up the
 * still-pending uninstall task for the package in PackageControlManager. If one remains, it logs,
 * sets the task's flag to 2 and restarts it through PackageTaskManager2 with a start-info string.
 * If the task is gone, the run does nothing.
 */
package com.huawei.appgallery.packagemanager.impl.uninstall.control;

import android.content.Context;

import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appgallery.packagemanager.api.bean.ProcessType;
import com.huawei.appgallery.packagemanager.impl.control.PackageControlManager;
import com.huawei.gamebox.LoggerHolder;
import com.huawei.gamebox.PackageTaskManager2;

public class UninstallOvertimeRunnable implements Runnable {

    private static final String TAG = "UninstallBroadcastOvertimeRunnable";
    private String packageName;
    private Context context;

    public UninstallOvertimeRunnable(Context context, String packageName) {
        this.context = context.getApplicationContext();
        this.packageName = packageName;
    }

    @Override
    public void run() {
        ManagerTask managerTask = PackageControlManager.getInstance().findTask(packageName,
                ProcessType.UNINSTALL);
        if (managerTask != null) {
            LoggerHolder.LOG.info(TAG, "uninstall task overtime.start it with system uninstall");
            // Built before the flag is overwritten, so it records the old value; a task for
            // package p with flag 1 gives "uninstall|pkg:p|flag:1".
            String startInfo = "uninstall|pkg:" + managerTask.packageName + "|flag:" + managerTask.flag;
            managerTask.flag = 2;
            PackageTaskManager2.startTask(context, managerTask, startInfo);
        }
    }
}
