/*
 * Runs one ManagerTask and dispatches on its processType. An install task may first be checked
 * against the installed packages; it is then marked INSTALLING, announced with message 3 and
 * passed to InstallProcessSelector. INSTALL_EXISTING_PKG skips the check. An uninstall task is
 * announced with message 8, then goes to split removal when splitNames is non-empty or to a full
 * uninstall otherwise.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appgallery.packagemanager.api.bean.ProcessType;
import com.huawei.appgallery.packagemanager.api.bean.TaskStatus;
import com.huawei.appgallery.packagemanager.impl.control.PackageTaskManager;
import com.huawei.appgallery.packagemanager.impl.control.msg.PackageMessageDispatchHandler;
import com.huawei.appgallery.packagemanager.impl.install.process.InstallProcessSelector;
import com.huawei.appgallery.packagemanager.impl.uninstall.process.UninstallDispatcher;

public class PackageManagerRunnable
    implements Runnable
{
    private Context context;
    private ManagerTask task;

    public PackageManagerRunnable(Context context, ManagerTask task) {
        // Only the application context is kept, so the runnable does not hold on to an Activity
        // passed in.
        this.context = context.getApplicationContext();
        this.task = task;
    }

    private void startInstall()
    {
        // The status is set before the dispatch, so whatever handles message 3 already sees
        // INSTALLING on the task.
        task.status = TaskStatus.INSTALLING;
        PackageMessageDispatchHandler.getInstance(context).dispatch(3, task);
        InstallProcessSelector.installWithProcess(context, task);
    }

    private boolean checkInstalledBeforeInstall()
    {
        ManagerTask task = this.task;
        // The check applies only when mode is 1 and flag bit 0x10 is set; every other task
        // proceeds straight to install.
        if (task.mode == 1 && (task.flag & 0x10) != 0)
        {
            String packageName = task.packageName;
            Context context = this.context;
            // An installed package stops the install. The task becomes NOT_HANDLER and is recorded
            // via addUninstalledTask, listeners get status code -1000001, and false is returned.
            if (PackageInfoUtil.getPackageInfo(packageName, context, 0) != null) {
                TaskStatus taskStatus = TaskStatus.NOT_HANDLER;
                this.task.status = taskStatus;
                PackageManagerGroup.INSTANCE.i("PackageManagerRunnable", "can not install because app is installed," + this.task.packageName);
                if (this.task.processType == ProcessType.INSTALL)
                {
                    PackageTaskManager.getInstance().addUninstalledTask(context, this.task);
                }
                TaskStatusNotifier.getInstance(context)
                        .updateTaskStatus(this.task.packageName, 1, taskStatus, -1000001, 5, this.task.taskId, ProcessType.INSTALL);
                return false;
            }
            AppLogger2.logInfo("PackageManagerRunnable", "app not installed");
            return true;
        }
        return true;
    }

    @Override
    public void run()
    {
        task.createTime = System.currentTimeMillis();
        PackageManagerGroup.INSTANCE.i("PackageManagerRunnable", " PackageManagerRunnable run pkg:" + task.packageName + ",processType:" + task.processType + ",flag:" + task.flag + ",startTime:" + task.createTime);
        // processType must be non-null, because switching on a null enum throws
        // NullPointerException. Types without a case leave the switch and reach the error log.
        switch (task.processType)
        {
            case INSTALL:
                if (checkInstalledBeforeInstall())
                {
                    startInstall();
                }
                return;
            case INSTALL_EXISTING_PKG:
                startInstall();
                return;
            case UNINSTALL:
                PackageMessageDispatchHandler.getInstance(this.context).dispatch(8, this.task);
                if (task.splitNames != null && !task.splitNames.isEmpty())
                {
                    SplitRemover.removeSplits(context, task);
                }
                else
                {
                    UninstallDispatcher.uninstall(context, task);
                }
                return;
        }
        AppLogger2.logError("PackageManagerRunnable", "unknow processType");
    }
}
