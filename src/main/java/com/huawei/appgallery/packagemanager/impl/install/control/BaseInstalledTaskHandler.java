/*
 * Settles one install result for a package's current task. run() lets the profile-disabled branch
 * act first; otherwise status 1 goes to handleInstallFinished and any other status goes to
 * handleExistingInstall. On failure the handler can move the APK to the backup directory and
 * resubmit the install. Otherwise it records a provider or permission conflict on the task, lets
 * the default handler judge the failure, and writes status 4. The failure and profile branches
 * look the task up by package name across both install process types, and do nothing unless its
 * taskId equals the one given here.
 */
package com.huawei.appgallery.packagemanager.impl.install.control;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.pm.ProviderInfo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.appgallery.datastorage.database.AbsDataDAO;
import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appgallery.packagemanager.api.bean.ProcessType;
import com.huawei.appgallery.packagemanager.api.bean.TaskStatus;
import com.huawei.appgallery.packagemanager.api.bean.param.ApkInfo;
import com.huawei.appgallery.packagemanager.impl.control.PackageControlManager;
import com.huawei.gamebox.ErrorCodeMapper;
import com.huawei.gamebox.InstallStatReporter;
import com.huawei.gamebox.LoggerHolder;
import com.huawei.gamebox.ManagerTaskDao;
import com.huawei.gamebox.PackageTaskManager2;
import com.huawei.gamebox.TaskManagerProvider;

import java.io.File;
import java.util.List;

/**
 * 处理包安装和安装失败的任务
 */
public class BaseInstalledTaskHandler {
    private static final String TAG = "DealBaseInstalled";
    private final String packageName;
    private final int status;
    /**
     * Both failure branches compare this with the found task's id. It is also forwarded to
     * updateTaskStatus on every path.
     */
    private long taskId;
    private int flag;
    /**
     * Only handleExistingInstall reads this flag. It allows one move-and-resubmit attempt.
     */
    private boolean retryWithNewPath;
    private Context context;

    public BaseInstalledTaskHandler(Context context, String packageName, int status, long taskId, int flag,
            boolean retryWithNewPath) {
        // The application context is kept, so a handler outliving its caller does not hold a
        // shorter-lived context.
        this.context = context.getApplicationContext();
        this.packageName = packageName;
        this.status = status;
        this.taskId = taskId;
        this.flag = flag;
        this.retryWithNewPath = retryWithNewPath;
    }

    /**
     * Runs on the AsyncTask worker, between the DAO's close() before any lookup and closeDatabase()
     * after; saved tasks are kept. Profile handling takes precedence; status 1 is success, any other
     * value is handled as failure.
     */
    public void run() {
        AbsDataDAO dataDAO = ManagerTaskDao.getInstance(this.context);

        dataDAO.close();
        // A true result means the install was resubmitted, so neither success nor failure handling
        // runs for this result.
        if (!handleProfileDisabled()) {
            // 如果不是包安装完成
            if (1 != this.status) {
                handleExistingInstall();
            } else {
                handleInstallFinished();
            }
        }
        dataDAO.closeDatabase();
    }

    // handle installation error.
    private void dispatchInstallError(ManagerTask task) {
        // Only these two statuses trigger a conflict scan. The scan fills the task's conflict
        // fields before the task reaches the failure handler and the status update. Any other
        // status leaves those fields unchanged.
        if (-13 == status) {
            findProviderConflict(task);
        } else if (-112 == status) {
            findPermissionConflict(task);
        }
    }

    private void retryInstallWithNewPath(ManagerTask task, File before, String newPath) {
        LoggerHolder.LOG.info(TAG, " try install again,rename to newPath:" + newPath);
        // ownerOnly is false, so the parent directory becomes searchable and the file readable for
        // every user, not just this app's.
        File beforeDir = before.getParentFile();
        if (beforeDir != null) {
            beforeDir.setExecutable(true, false);
        }
        before.setReadable(true, false);
        // Only the first APK's path is rewritten. The task is stored before submission, so the
        // saved record and the command string carry the same path.
        task.apkInfos.get(0).path = newPath;
        ManagerTaskDao.getInstance(this.context).updateTask(task);
        // For example, package "a.b", flag 2 and path "/x/a.apk" give
        // "install|pkg:a.b|path:/x/a.apk|flag:2|changePath".
        String autoStartInstall = "install|pkg:" + task.packageName + "|path:" + newPath + "|flag:" + task.flag + "|changePath";
        PackageTaskManager2.submitInstall(this.context, task, autoStartInstall);
    }

    private void handleExistingInstall() {
        ManagerTask task = PackageControlManager.getInstance().findTask(this.packageName, ProcessType.INSTALL, ProcessType.INSTALL_EXISTING_PKG);
        if (task != null) {
            if (task.taskId == taskId) {
                // pathChanged is set before the move is attempted. It stays true on the task even
                // when the move fails and the code falls through to ordinary failure handling.
                if (retryWithNewPath == true) {
                    task.pathChanged = true;
                    BackupFilePathProcess filePathProcess = new BackupFilePathProcess();
                    File backupDir = filePathProcess.getBackupDir(this.context);
                    File before = new File(task.apkInfos.get(0).path);
                    if (before.exists() && backupDir != null) {
                        File newFile = new File(backupDir, before.getName());
                        String newPath = newFile.getPath();
                        boolean successRename = filePathProcess.moveFile(this.context, before, newFile);
                        if (successRename) {
                            retryInstallWithNewPath(task, newFile, newPath);
                            // Returning here skips the conflict scan, the failure handler and the
                            // status update for this result.
                            return;
                        } else {
                            LoggerHolder.LOG.error(TAG, "rename failed, can not change file path to retry install");
                        }
                    } else {
                        LoggerHolder.LOG.error(TAG, "file do not exist Or can not find backupPath,can not change file path to retry install");
                    }
                }
                // The conflict scan runs for both process types, but only INSTALL tasks are
                // offered to the default handler. INSTALL_EXISTING_PKG tasks go straight to the
                // status update.
                dispatchInstallError(task);
                // 失败时 先交给处理器处理
                boolean data = false;
                if (ProcessType.INSTALL == task.processType) {
                    // A true result means the handler dealt with the failure, and the task is
                    // finished. A false result goes to onTaskFailed instead.
                    data = TaskManagerProvider.getDefaultHandler().handleFailure(status, task);
                    if (data) {
                        ErrorCodeMapper.finishTask(context, task);
                    } else {
                        PackageControlManager.getInstance().onTaskFailed(context, task);
                    }
                }

                // 变更任务状态
                task = PackageTaskManager2.getInstance(context).updateTaskStatus(packageName, 4, TaskStatus.NOT_HANDLER, status, flag, taskId, ProcessType.INSTALL, ProcessType.INSTALL_EXISTING_PKG);
                if (task == null) {
                    LoggerHolder.LOG.error(TAG, "should never get null.something is wrong.");
                }
            }
        }
    }

    // handling permission conflicts information
    private void findPermissionConflict(ManagerTask task) {
        // Each APK declaring permissions is compared, name by name, with the permissions declared
        // by every installed package. The first match fills all three conflict fields and returns,
        // so at most one conflict is recorded. The installed-package list is fetched again for
        // each such APK, and the work grows with packages times permissions.
        PackageManager pacMag = context.getPackageManager();
        for (ApkInfo apk : task.apkInfos) {
            PackageInfo info = pacMag.getPackageArchiveInfo(apk.path, PackageManager.GET_PERMISSIONS);
            if (info != null && info.permissions != null && info.permissions.length > 0) {
                // to get all installed apps(including system apps)
                // collect the permission nodes of all apps
                List<PackageInfo> installedApps = pacMag.getInstalledPackages(PackageManager.GET_PERMISSIONS);
                if (installedApps != null && installedApps.size() > 0) {
                    for (PackageInfo installedApp : installedApps) {
                        if (installedApp.permissions != null) {
                            for (PermissionInfo permissionSrc : info.permissions) {
                                for (PermissionInfo permission : installedApp.permissions) {
                                    // compare two permissions
                                    if (permissionSrc.name.equals(permission.name)) {
                                        // handling conflict package information
                                        task.conflictPackage = installedApp.packageName;
                                        // The conflict name is the permission itself, and the app
                                        // name is the label the platform resolves for the
                                        // installed package.
                                        task.conflictAppName = installedApp.applicationInfo.loadLabel(pacMag).toString();
                                        task.conflictName = permissionSrc.name;
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // install success
    private void handleInstallFinished() {
        // 从安裝中 到安裝完成
        ManagerTask task = PackageTaskManager2.getInstance(context).updateTaskStatus(packageName, 5, TaskStatus.INSTALL_FINISH, 0, flag, taskId, ProcessType.INSTALL, ProcessType.INSTALL_EXISTING_PKG);
        if (task != null) {
            LoggerHolder.LOG.info(TAG, "DealTheTaskWhenInstalled pkg :" + packageName);
            InstallStatReporter statAdapter = new InstallStatReporter();
            statAdapter.report(this.context, task);

            // A true result from the success handler finishes the task. A false result leaves the
            // task as updateTaskStatus left it.
            boolean result = TaskManagerProvider.getDefaultHandler().handleSuccess(task);
            if (result) {
                ErrorCodeMapper.finishTask(context, task);
            }
        }
    }

    // handling provider conflict information
    private void findProviderConflict(ManagerTask task) {
        // This uses the same search as the permission scan, but matches provider authority strings
        // exactly. The first match is recorded and ends the search.
        PackageManager pacMag = context.getPackageManager();
        for (ApkInfo apk : task.apkInfos) {
            PackageInfo info = pacMag.getPackageArchiveInfo(apk.path, PackageManager.GET_PROVIDERS);
            if (info != null && info.providers != null && info.providers.length > 0) {
                // to get all installed apps(including system apps)
                // collect the provider nodes of all apps
                List<PackageInfo> installedApps = pacMag.getInstalledPackages(PackageManager.GET_PROVIDERS);
                if (installedApps != null && installedApps.size() > 0) {
                    for (PackageInfo installedApp : installedApps) {
                        if (installedApp.providers != null) {
                            for (ProviderInfo providerSrc : info.providers) {
                                for (ProviderInfo provider : installedApp.providers) {
                                    // compare two providers
                                    if (providerSrc.authority.equals(provider.authority)) {
                                        // handling conflict package information
                                        task.conflictPackage = installedApp.packageName;
                                        task.conflictAppName = installedApp.applicationInfo.loadLabel(pacMag).toString();
                                        // The authority that clashed is stored as the conflict
                                        // name.
                                        task.conflictName = providerSrc.authority;
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // 应用未开权：广播提醒；更新状态；日志；异步安装； 否则：return false；
    private boolean handleProfileDisabled() {
        // Only status -117 can take this branch. The profileDisabled guard makes the broadcast and
        // resubmission happen once per task. Example: the first -117 for a matching task
        // broadcasts, sets the flag, resubmits and returns true. A second -117 finds the flag set,
        // returns false, and run() sends it to handleExistingInstall.
        if (-117 == status) {
            ManagerTask task = PackageControlManager.getInstance().findTask(this.packageName, ProcessType.INSTALL, ProcessType.INSTALL_EXISTING_PKG);
            if (task != null && task.taskId == taskId && !task.profileDisabled) {
                Intent sendIntent = new Intent("AppProfile.InstallFailed");
                sendIntent.putExtra("AppProfile.DownloadResult.Param.PackageName", task.packageName);
                sendIntent.putExtra("AppProfile.DownloadResult.Param.VersionCode", task.versionCode);
                // This is a local broadcast, so only receivers registered in this process get it.
                LocalBroadcastManager.getInstance(context).sendBroadcast(sendIntent);
                task.profileDisabled = true;

                // This resubmission uses the first APK's sourcePath, whereas the changePath retry
                // uses the moved path. Example: "install|pkg:a.b|path:/s/a.apk|flag:2|disProf".
                String disProf = "install|pkg:" + task.packageName + "|path:" + task.apkInfos.get(0).sourcePath + "|flag:" + task.flag + "|disProf";
                PackageTaskManager2.submitInstall(this.context, task, disProf);
                return true;
            }
        }
        return false;
    }

}
