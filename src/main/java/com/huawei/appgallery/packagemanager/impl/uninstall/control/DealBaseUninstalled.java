/*
 * Applies the result of an uninstall to the stored manager task and, for all-user uninstalls,
 * notifies the global result callback. A returnCode of 1 is treated as a finished uninstall and
 * any other value as not handled. The status update goes through TaskStatusNotifier with
 * ProcessType.UNINSTALL while the ManagerTaskDao database is held between acquireDB and releaseDB.
 * All inputs are captured in the constructor, and only the application context is kept.
 */
package com.huawei.appgallery.packagemanager.impl.uninstall.control;

import android.content.Context;

import com.huawei.appgallery.datastorage.database.AbsDataDAO;
import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appgallery.packagemanager.api.bean.ProcessType;
import com.huawei.appgallery.packagemanager.api.bean.TaskStatus;
import com.huawei.appgallery.packagemanager.api.callback.InstallCallback2;
import com.huawei.appgallery.packagemanager.impl.PackageManagerImpl;
import com.tortetia.litegames.ManagerTaskDao;
import com.tortetia.litegames.PackageManagerGroup;
import com.tortetia.litegames.TaskStatusNotifier;

public class DealBaseUninstalled {
    private Context context;
    private final long taskId;
    private final String packageName;
    private final int returnCode;
    private final int subType;

    public DealBaseUninstalled(Context context, String packageName, int returnCode, long taskId, int subType) {
        this.packageName = packageName;
        this.returnCode = returnCode;
        // Keeping the application context avoids holding a shorter-lived context such as an
        // Activity.
        this.context = context.getApplicationContext();
        this.taskId = taskId;
        this.subType = subType;
    }

    /**
     * Records the uninstall outcome between acquireDB and releaseDB, then notifies the
     * result callback for all-user uninstalls. Any exception is logged and swallowed.
     */
    public void handleUninstalled() {
        try {
            AbsDataDAO dao = ManagerTaskDao.getInstance(context);
            // If acquireDB itself throws, releaseDB is not called and the outer catch logs the
            // error.
            dao.acquireDB();
            try {
            int i;
            TaskStatus taskStatus;
            // For example, returnCode 1 maps to 10 with UNINSTALL_FINISH, while returnCode -1 or 0
            // maps to 9 with NOT_HANDLER.
            if (1 == returnCode) {
                i = 10;
                taskStatus = TaskStatus.UNINSTALL_FINISH;
            } else {
                i = 9;
                taskStatus = TaskStatus.NOT_HANDLER;
            }
            ManagerTask task = TaskStatusNotifier.getInstance(context).updateTaskStatus(
                    packageName, i, taskStatus, returnCode,
                    subType, taskId, ProcessType.UNINSTALL);
            // A null task skips both the log line and the callback.
            if (task != null) {
                PackageManagerGroup.INSTANCE.i("DealBaseUnInstalled", "DealTheTashWhenUninstalled pkg :" + packageName + ",returnCode:" + returnCode);
                // Only tasks flagged uninstallForAllUser reach the callback, which receives the
                // task's package name through onInstalled.
                if (task.uninstallForAllUser) {
                    // The static callback is read once into a local, so the null check and the
                    // call use the same reference.
                    InstallCallback2 callback = PackageManagerImpl.resultCallback;
                    if (callback != null) {
                        callback.onInstalled(task.packageName);
                    }
                }
            }
            } finally {
                // This sits in finally so the database is released even when the update or the
                // callback throws.
                dao.releaseDB();
            }
        } catch (Exception e) {
            PackageManagerGroup.INSTANCE.e("DealBaseUnInstalled", "deal when uninstall, catch crash exception: " + e.toString());
        }
    }
}
