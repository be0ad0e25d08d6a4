/*
 * Runnable that, when run, looks up a pending uninstall task for the package. If one is still
 * registered, it hands that task back to TaskStatusNotifier.reinstall with flag set to 2 and a
 * reason string. If no uninstall task is registered, it does nothing.
 */
package com.huawei.appgallery.packagemanager.impl.uninstall.control;

import android.content.Context;

import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appgallery.packagemanager.api.bean.ProcessType;
import com.tortetia.litegames.PackageManagerGroup;
import com.tortetia.litegames.TaskStatusNotifier;
import com.huawei.appgallery.packagemanager.impl.control.PackageTaskManager;

public class UninstallBroadcastOvertimeRunnable implements Runnable {
    private Context context;
    private String packageName;

    public UninstallBroadcastOvertimeRunnable(Context context, String packageName) {
        this.context = context.getApplicationContext();
        this.packageName = packageName;
    }

    @Override
    public void run() {
        ManagerTask task = PackageTaskManager.getInstance().getTask(packageName, ProcessType.UNINSTALL);
        if (task != null) {
            PackageManagerGroup.INSTANCE.i("UninstallBroadcastOvertimeRunnable", "uninstall task overtime.start it with system uninstall");
            // The reason string is built before flag is overwritten, so it records the task's
            // previous flag value.
            String reason = "uninstall|pkg:" + task.packageName + "|flag:" + task.flag;
            task.flag = 2;
            TaskStatusNotifier.reinstall(context, task, reason);
        }
    }
}
