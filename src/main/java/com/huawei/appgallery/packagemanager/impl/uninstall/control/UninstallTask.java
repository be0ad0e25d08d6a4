/*
 * Moves uninstall result handling off the calling thread: start builds an instance and executes
 * it, and doInBackground finds the task registered for the package under UNINSTALL or
 * INSTALL_EXISTING_PKG. The task's maple value then picks the handler: 2 goes to
 * DealHarmonyUninstalled, and any other value goes to DealBaseUninstalled, which also notifies the
 * all-user callback.
 */
package com.huawei.appgallery.packagemanager.impl.uninstall.control;

import android.content.Context;
import android.os.AsyncTask;

import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appgallery.packagemanager.api.bean.ProcessType;
import com.huawei.appgallery.packagemanager.impl.control.PackageTaskManager;

public final class UninstallTask extends AsyncTask<Void, Void, Void> {
    private Context context;
    private final long taskId;
    private final String packageName;
    private final int returnCode;
    private final int subType;

    private UninstallTask(Context context, String packageName, int returnCode, long taskId, int subType) {
        this.packageName = packageName;
        this.returnCode = returnCode;
        this.context = context.getApplicationContext();
        this.taskId = taskId;
        this.subType = subType;
    }

    /**
     * Each call creates a new AsyncTask, since an AsyncTask instance can be executed only once.
     */
    public static void start(Context context, String packageName, int returnCode, long taskId, int subType) {
        new UninstallTask(context, packageName, returnCode, taskId, subType).execute(new Void[0]);
    }

    @Override
    protected Void doInBackground(Void... voidArr) {
        ManagerTask task =
                PackageTaskManager.getInstance().getTask(packageName, ProcessType.UNINSTALL, ProcessType.INSTALL_EXISTING_PKG);
        // If no matching task is registered, the result is dropped without any database update.
        if (task == null) {
            return null;
        }
        if (task.maple == 2) {
            new DealHarmonyUninstalled(context, packageName, returnCode, taskId, subType).handleUninstalled();
        } else {
            new DealBaseUninstalled(context, packageName, returnCode, taskId, subType).handleUninstalled();
        }
        return null;
    }
}
