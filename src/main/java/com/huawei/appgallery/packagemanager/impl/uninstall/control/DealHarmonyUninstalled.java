/*
 * Records the result of a Harmony uninstall on the stored manager task, using the same mapping as
 * DealBaseUninstalled: returnCode 1 becomes 10 with UNINSTALL_FINISH, anything else becomes 9 with
 * NOT_HANDLER. Unlike DealBaseUninstalled, it never invokes the global result callback.
 */
package com.huawei.appgallery.packagemanager.impl.uninstall.control;

import android.content.Context;

import com.huawei.appgallery.datastorage.database.AbsDataDAO;
import com.huawei.appgallery.packagemanager.api.bean.ProcessType;
import com.huawei.appgallery.packagemanager.api.bean.TaskStatus;
import com.tortetia.litegames.ManagerTaskDao;
import com.tortetia.litegames.PackageManagerGroup;
import com.tortetia.litegames.TaskStatusNotifier;

/**
 * Uninstall callback handling for Harmony packages.
 */
public class DealHarmonyUninstalled {
    private Context context;
    private final long taskId;
    private final String packageName;
    private final int returnCode;
    private final int subType;

    public DealHarmonyUninstalled(Context context, String packageName, int returnCode, long taskId, int subType) {
        this.packageName = packageName;
        this.returnCode = returnCode;
        this.context = context.getApplicationContext();
        this.taskId = taskId;
        this.subType = subType;
    }

    /**
     * Holds the ManagerTaskDao database across the status update, releasing it in finally. Any
     * exception is logged and swallowed.
     */
    public void handleUninstalled() {
        try {
            AbsDataDAO dao = ManagerTaskDao.getInstance(context);
            dao.acquireDB();
            try {
            int i;
            TaskStatus taskStatus;
            if (1 == returnCode) {
                i = 10;
                taskStatus = TaskStatus.UNINSTALL_FINISH;
            } else {
                i = 9;
                taskStatus = TaskStatus.NOT_HANDLER;
            }
            // A non-null result only triggers a log line; nothing else depends on it.
            if (TaskStatusNotifier.getInstance(context).updateTaskStatus(
                    packageName, i, taskStatus, returnCode,
                    subType, taskId, ProcessType.UNINSTALL) != null) {
                PackageManagerGroup.INSTANCE.i("DealHarmonyUnInstalled", "DealTheTashWhenHarmonyUninstalled pkg :" + packageName + ",returnCode:" + returnCode);
            }
            } finally {
                // The database is released even if updateTaskStatus throws, and the outer catch
                // then logs the error.
                dao.releaseDB();
            }
        } catch (Exception e) {
            PackageManagerGroup.INSTANCE.e("DealHarmonyUnInstalled", "deal when uninstall, catch crash exception: " + e.toString());
        }
    }
}
