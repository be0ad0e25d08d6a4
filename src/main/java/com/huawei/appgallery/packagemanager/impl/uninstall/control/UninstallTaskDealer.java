/*
 * Records the outcome of an uninstall. The return code is mapped to a status number and a
 * TaskStatus, which PackageTaskManager2.updateTaskResult writes for the task matching the package,
 * flags and task id. When that task was an all-users uninstall and a source provider is
 * registered, the provider is notified. The database is then closed. Any exception is logged and
 * swallowed, so the background caller never sees a failure.
 */
package com.huawei.appgallery.packagemanager.impl.uninstall.control;

import android.content.Context;

import com.huawei.appgallery.datastorage.database.AbsDataDAO;
import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appgallery.packagemanager.api.bean.ProcessType;
import com.huawei.appgallery.packagemanager.api.bean.TaskStatus;
import com.huawei.gamebox.LoggerHolder;
import com.huawei.gamebox.ManagerTaskDao;
import com.huawei.gamebox.PackageTaskManager2;
import com.huawei.gamebox.TaskManagerProvider;

public class UninstallTaskDealer {

    private final String packageName;
    private final int returnCode;
    private final long taskId;
    private final int flags;
    private Context context;

    private static final String TAG = "DealBaseUnInstalled";

    public UninstallTaskDealer(Context context, String packageName,
                               int returnCode, long taskId, int flags) {
        this.packageName = packageName;
        this.returnCode = returnCode;
        this.context = context.getApplicationContext();
        this.taskId = taskId;
        this.flags = flags;
    }

    public void dealWithUninstall() {

        try {
            AbsDataDAO managerTaskDao = ManagerTaskDao.getInstance(context);

            int status;
            TaskStatus recordStatus;
            // Only return code 1 counts as success, giving status 10 and UNINSTALL_FINISH; any
            // other code, for example -1, gives status 9 and NOT_HANDLER.
            if (1 == returnCode) {
                status = 10;
                recordStatus = TaskStatus.UNINSTALL_FINISH;
            } else {
                status = 9;
                recordStatus = TaskStatus.NOT_HANDLER;
            }
            ManagerTask managerTask = PackageTaskManager2.getInstance(context).updateTaskResult(packageName, status, recordStatus, returnCode, flags, taskId, ProcessType.UNINSTALL);
            // A null result means no task matched; logging and notification are skipped, but the
            // database is still closed below.
            if (managerTask != null) {
                LoggerHolder.LOG.info(TAG,
                        "DealTheTashWhenUninstalled pkg :" + packageName + ",returnCode:" + returnCode);
                // Both conditions are needed: the provider is a shared static that may be unset,
                // and only all-users uninstalls are reported to it.
                if (managerTask.uninstallForAllUser && TaskManagerProvider.sourceProvider != null) {
                    TaskManagerProvider.sourceProvider.notifyUninstalled(managerTask.packageName);
                }
            }
            managerTaskDao.closeDatabase();
        } catch (Exception e) {
            LoggerHolder.LOG.error(TAG, "deal when uninstall, catch crash exception: " + e.toString());
        }
    }
}
