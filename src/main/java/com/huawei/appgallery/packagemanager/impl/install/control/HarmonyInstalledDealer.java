/*
 * Applies an install outcome for a Harmony package to its INSTALL or INSTALL_EXISTING_PKG task in
 * PackageTaskManager. dealTask picks the path from installType: 1 runs the finished path, and any
 * other value runs the not-finished path. Both paths look up the task first and change nothing
 * unless its taskId equals the one given here. Status changes go through TaskStatusNotifier, and
 * the delete policies in PackageManagerImpl decide whether APK files are removed.
 */
package com.huawei.appgallery.packagemanager.impl.install.control;

import android.content.Context;

import com.huawei.appgallery.datastorage.database.AbsDataDAO;
import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appgallery.packagemanager.api.bean.ProcessType;
import com.huawei.appgallery.packagemanager.api.bean.TaskStatus;
import com.huawei.appgallery.packagemanager.impl.PackageManagerImpl;
import com.huawei.appgallery.packagemanager.impl.control.PackageTaskManager;
import com.tortetia.litegames.PackageManagerGroup;
import com.tortetia.litegames.InstallFailedUtils;
import com.tortetia.litegames.TaskStatusNotifier;
import com.tortetia.litegames.ManagerTaskDao;

/**
 * 处理已安装和安装中状态
 */

public class HarmonyInstalledDealer {

    private Context context;

    private final int installType;

    private final String packageName;

    private long taskId;

    private int installFlag;

    public HarmonyInstalledDealer(Context context, String packageName, int installType, long taskId, int installFlag) {
        this.context = context.getApplicationContext();
        this.packageName = packageName;
        this.installType = installType;
        this.taskId = taskId;
        this.installFlag = installFlag;
    }

    private void dealInstallingTask() {
        ProcessType install = ProcessType.INSTALL;
        ProcessType installExisting = ProcessType.INSTALL_EXISTING_PKG;
        ManagerTask task = PackageTaskManager.getInstance().getTask(packageName, install, installExisting);
        // A missing task, or one with a different taskId, means this result matches no current
        // task, so nothing is changed.
        if (task == null || task.taskId != taskId) {
            return;
        }
        // Only a plain INSTALL task has its APK files handled here. When
        // getDeleteApkPolicy(2).onDeleteFailed returns true, the files are deleted; otherwise the
        // task goes to addUninstalledTask. INSTALL_EXISTING_PKG tasks skip this step.
        if (install == task.processType) {
            if (PackageManagerImpl.getDeleteApkPolicy(2).onDeleteFailed(installType, task)) {
                InstallFailedUtils.deleteApkFiles(context, task);
            } else {
                PackageTaskManager.getInstance().addUninstalledTask(context, task);
            }
        }

        // The failing installType is passed through with status NOT_HANDLER. A null return only
        // leads to a call on PackageManagerGroup.INSTANCE.e and does not stop the method.
        if (TaskStatusNotifier.getInstance(context).updateTaskStatus(packageName, 4, TaskStatus.NOT_HANDLER, installType, installFlag, taskId, install, installExisting) == null) {
            PackageManagerGroup.INSTANCE.e("DealHarmonyInstalled", "should never get null.something is wrong.");
        }
    }

    private void dealInstallFinished() {
        ProcessType install = ProcessType.INSTALL;
        ProcessType installExisting = ProcessType.INSTALL_EXISTING_PKG;
        ManagerTask task = PackageTaskManager.getInstance().getTask(packageName, install, installExisting);
        if (task == null || task.taskId != taskId) {
            return;
        }
        // On success the status becomes INSTALL_FINISH with 0 in place of installType. The default
        // delete policy then decides whether the APK files can be removed.
        TaskStatusNotifier.getInstance(context).updateTaskStatus(packageName, 5, TaskStatus.INSTALL_FINISH, 0, installFlag, taskId, install, installExisting);
        PackageManagerGroup.INSTANCE.i("DealHarmonyInstalled", "DealTheTaskWhenHarmonyInstalled pkg :" + packageName);
        if (PackageManagerImpl.getDefaultDeleteApkPolicy().canDelete(task)) {
            InstallFailedUtils.deleteApkFiles(context, task);
        }

    }

    /**
     * Both branches run between acquireDB and releaseDB on the task DAO.
     */
    public void dealTask() {
        AbsDataDAO dao = ManagerTaskDao.getInstance(context);
        dao.acquireDB();
        // 1 表示安装成功
        if (1 != installType) {
            dealInstallingTask();
        } else {
            dealInstallFinished();
        }
        dao.releaseDB();
    }
}
