/*
 * Handles the outcome of one install attempt for a package and task id, deciding whether to retry,
 * report failure or finish. dealInstalled first tries a disabled-profile reinstall for code -117,
 * then takes the success path for code 1 or the failure path for any other code. The failure path
 * may move the APK to a backup directory and reinstall from there. Otherwise it searches installed
 * apps for one sharing a provider authority or a permission with the APK, applies the delete
 * policy and reports the failed status. All of this runs between ManagerTaskDao close() and
 * clear().
 */
package com.huawei.appgallery.packagemanager.impl.install.control;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.pm.ProviderInfo;

import com.huawei.appgallery.datastorage.database.AbsDataDAO;
import com.huawei.appgallery.installation.deviceinstallationinfos.api.InstalledPackageProvider;
import com.huawei.appgallery.packagemanager.api.bean.InstallRequest;
import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appgallery.packagemanager.api.bean.ProcessType;
import com.huawei.appgallery.packagemanager.api.bean.TaskStatus;
import com.huawei.appgallery.packagemanager.impl.PackageManagerImpl;
import com.huawei.appgallery.packagemanager.impl.control.PackageTaskManager;
import com.tortetia.litegames.InstallFailedUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tortetia.litegames.Logger;
import com.tortetia.litegames.ManagerTaskDao;
import com.tortetia.litegames.ModuleLoader3;
import com.tortetia.litegames.ObbFileManager;
import com.tortetia.litegames.PackageManagerGroup;
import com.tortetia.litegames.TaskStatusNotifier;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;

public class BaseInstalledDealer {
    private int mode;
    private long taskId;
    private final int installCode;
    private final String packageName;
    /**
     * When true, the failure path first tries moving the APK to the backup directory and
     * reinstalling before reporting failure.
     */
    private boolean needChangePath;
    private Context context;

    public BaseInstalledDealer(Context context, String packageName, int installCode, long taskId, int mode, boolean needChangePath) {
        this.context = context.getApplicationContext();
        this.packageName = packageName;
        this.installCode = installCode;
        this.taskId = taskId;
        this.mode = mode;
        this.needChangePath = needChangePath;
    }

    /**
     * For each APK of the task, scans every .apk file in that APK's directory for a conflict. Only
     * code -13 (provider authority) and code -112 (permission name) start a search; any other code
     * leaves the conflict fields untouched. A later APK entry that also matches overwrites the
     * fields set by an earlier one.
     */
    private void findSharedInstalledApp(ManagerTask managerTask) {
        PackageManager packageManager = this.context.getPackageManager();
        InstalledPackageProvider installedPackageProvider = ModuleLoader3.loadModule("DeviceInstallationInfos", InstalledPackageProvider.class);
        for (InstallRequest.ApkInfo apkInfo : managerTask.apkInfos) {
            if (!(apkInfo == null || apkInfo.filePath == null)) {
                File parentFile = new File(apkInfo.filePath).getParentFile();
                // Entries whose directory is missing are skipped, so a deleted download folder
                // simply yields no conflict.
                if (parentFile.exists() && parentFile.isDirectory()) {
                    File[] listFiles = parentFile.listFiles(new ApkFileFilter());
                    if (-13 == this.installCode) {
                        matchSharedProvider(packageManager, installedPackageProvider, managerTask, listFiles);
                    } else if (-112 == this.installCode) {
                        matchSharedPermission(packageManager, installedPackageProvider, managerTask, listFiles);
                    }
                }
            }
        }
    }

    private void matchSharedPermission(PackageManager packageManager, InstalledPackageProvider installedPackageProvider, ManagerTask managerTask, File[] fileArr) {
        for (File file : fileArr) {
            // Flag 4096 is PackageManager.GET_PERMISSIONS, which makes both the archive and the
            // installed packages report their declared permissions.
            PackageInfo packageArchiveInfo = packageManager.getPackageArchiveInfo(file.getPath(), 4096);
            if (packageArchiveInfo != null && packageArchiveInfo.permissions != null && packageArchiveInfo.permissions.length > 0) {
                List<PackageInfo> installedPackages = installedPackageProvider.getInstalledPackages(4096);
                if (installedPackages != null && installedPackages.size() > 0) {
                    for (PackageInfo packageInfo : installedPackages) {
                        if (packageInfo.permissions != null) {
                            PermissionInfo[] permissionInfoArr = packageArchiveInfo.permissions;
                            int length2 = permissionInfoArr.length;
                            for (int i = 0; i < length2; i++) {
                                PermissionInfo permissionInfo = permissionInfoArr[i];
                                PermissionInfo[] permissionInfoArr2 = packageInfo.permissions;
                                for (PermissionInfo permissionInfo2 : permissionInfoArr2) {
                                    // Compares every permission declared by the archive with every
                                    // permission of each installed package, and the first equal
                                    // name in iteration order wins and ends the search. Example:
                                    // the archive declares a.P and b.Q and installed app X
                                    // declares b.Q, so conflictingPkg is X's package name and
                                    // conflictingMessage is b.Q.
                                    if (permissionInfo.name.equals(permissionInfo2.name)) {
                                        managerTask.conflictingPkg = packageInfo.packageName;
                                        managerTask.conflictingAppName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                                        managerTask.conflictingMessage = permissionInfo.name;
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

    private void matchSharedProvider(PackageManager packageManager, InstalledPackageProvider installedPackageProvider, ManagerTask managerTask, File[] fileArr) {
        for (File file : fileArr) {
            // Flag 8 is PackageManager.GET_PROVIDERS, so the providers arrays are filled in for
            // the archive and for the installed packages.
            PackageInfo packageArchiveInfo = packageManager.getPackageArchiveInfo(file.getPath(), 8);
            if (packageArchiveInfo != null && packageArchiveInfo.providers != null && packageArchiveInfo.providers.length > 0) {
                List<PackageInfo> installedPackages = installedPackageProvider.getInstalledPackages(8);
                if (installedPackages != null && installedPackages.size() > 0) {
                    for (PackageInfo packageInfo : installedPackages) {
                        if (packageInfo.providers != null) {
                            ProviderInfo[] providerInfoArr = packageArchiveInfo.providers;
                            int length2 = providerInfoArr.length;
                            for (int i = 0; i < length2; i++) {
                                ProviderInfo providerInfo = providerInfoArr[i];
                                ProviderInfo[] providerInfoArr2 = packageInfo.providers;
                                for (ProviderInfo providerInfo2 : providerInfoArr2) {
                                    // The same first-match rule as for permissions, applied to
                                    // provider authorities; the clashing authority string becomes
                                    // conflictingMessage.
                                    if (providerInfo.authority.equals(providerInfo2.authority)) {
                                        managerTask.conflictingPkg = packageInfo.packageName;
                                        managerTask.conflictingAppName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                                        managerTask.conflictingMessage = providerInfo.authority;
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

    /**
     * Matches on the name suffix only and is case-sensitive, so a file named X.APK is not listed.
     */
    public static class ApkFileFilter implements FilenameFilter {
        @Override
        public boolean accept(File dir, String name) {
            return name.endsWith(".apk");
        }
    }

    private void dealExistingInstall() {
        ProcessType processType;
        PackageTaskManager instance = PackageTaskManager.getInstance();
        // Only a live task with the same id is handled; a result for another task id under this
        // package name does nothing.
        ManagerTask task = instance.getTask(this.packageName, ProcessType.INSTALL, ProcessType.INSTALL_EXISTING_PKG);
        if (task != null && task.taskId == this.taskId) {
            if (!this.needChangePath) {
                processType = ProcessType.INSTALL;
            } else {
                // Set before the move is attempted, so the flag stays set even when the move fails
                // and the normal failure handling continues.
                task.retryBackupPath = true;
                File backupDir = new BackupFileProcess().getBackupDir(this.context);
                File file = new File(task.apkInfos.get(0).filePath);
                // Falls back to plain failure handling when the first APK is gone or there is no
                // external files directory.
                if (!file.exists() || backupDir == null) {
                    processType = ProcessType.INSTALL;
                    PackageManagerGroup.INSTANCE.e("DealBaseInstalled", "file do not exist Or can not find backupPath,can not change file path to retry install");
                } else {
                    // The backup file keeps the original name: app.apk is placed as app.apk inside
                    // the backup directory.
                    File file2 = new File(backupDir, file.getName());
                    String path = file2.getPath();
                    if (new BackupFileProcess().moveBackupFile(this.context, file, file2)) {
                        // Returning here skips the conflict search, the delete policy and the
                        // failure status update, because a reinstall has been started instead.
                        retryInstallWithNewPath(task, file2, path);
                        return;
                    }
                    processType = ProcessType.INSTALL;
                    PackageManagerGroup.INSTANCE.e("DealBaseInstalled", "rename failed, can not change file path to retry install");
                }
            }
            findSharedInstalledApp(task);
            // processType is INSTALL on every path that reaches here, so the delete policy runs
            // only for tasks whose own type is INSTALL, not INSTALL_EXISTING_PKG. When
            // onDeleteFailed answers true the APK files are deleted; otherwise the task goes onto
            // the uninstalled list.
            if (processType == task.processType) {
                if (PackageManagerImpl.getDefaultDeleteApkPolicy().onDeleteFailed(this.installCode, task)) {
                    InstallFailedUtils.deleteApkFiles(this.context, task);
                } else {
                    instance.addUninstalledTask(this.context, task);
                }
            }
            // Reports status 4 with TaskStatus.NOT_HANDLER and the original install code for this
            // package and task id.
            ManagerTask notifiedTask = TaskStatusNotifier.getInstance(this.context).updateTaskStatus(this.packageName, 4, TaskStatus.NOT_HANDLER, this.installCode, this.mode, this.taskId, processType, ProcessType.INSTALL_EXISTING_PKG);
            if (notifiedTask == null) {
                PackageManagerGroup.INSTANCE.e("DealBaseInstalled", "should never get null.something is wrong.");
            }
        }
    }

    private void dealFinishedInstall() {
        // Passes result code 0 rather than installCode; when the update returns no task, both OBB
        // handling and APK deletion are skipped.
        ManagerTask task = TaskStatusNotifier.getInstance(this.context).updateTaskStatus(this.packageName, 5, TaskStatus.INSTALL_FINISH, 0, this.mode, this.taskId, ProcessType.INSTALL, ProcessType.INSTALL_EXISTING_PKG);
        if (task != null) {
            Logger logger = PackageManagerGroup.INSTANCE;
            logger.i("DealBaseInstalled", "DealTheTaskWhenInstalled pkg :" + this.packageName);
            new ObbFileManager().handle(this.context, task);
            if (PackageManagerImpl.getDefaultDeleteApkPolicy().canDelete(task)) {
                InstallFailedUtils.deleteApkFiles(this.context, task);
            }
        }
    }

    private void retryInstallWithNewPath(ManagerTask managerTask, File file, String newPath) {
        PackageManagerGroup.INSTANCE.i("DealBaseInstalled", " try install again,rename to newPath:" + newPath);
        File parentFile = file.getParentFile();
        if (parentFile != null) {
            // Making the backup directory executable and the file readable for all users, not only
            // the owner, lets another process open the file at its new path.
            parentFile.setExecutable(true, false);
        }
        file.setReadable(true, false);
        // Only the first APK's path is rewritten, and the task is saved before the reinstall so
        // the stored task already points at the new path.
        managerTask.apkInfos.get(0).filePath = newPath;
        ManagerTaskDao.getInstance(this.context).updateTask(managerTask);
        // The reinstall descriptor takes the form
        // install|pkg:<name>|path:<newPath>|flag:<flag>|changePath.
        TaskStatusNotifier.reinstall(this.context, managerTask, "install|pkg:" + managerTask.packageName + "|path:" + newPath + "|flag:" + managerTask.flag + "|changePath");
    }

    private boolean handleDisabledProfile() {
        ManagerTask task;
        // Runs at most once per task: it needs code -117, a live task with the same id and
        // disableProfile still false. Setting disableProfile below makes a second -117 for that
        // task fall through to the normal failure path.
        if (this.installCode != -117 || (task = PackageTaskManager.getInstance().getTask(this.packageName, ProcessType.INSTALL, ProcessType.INSTALL_EXISTING_PKG)) == null || task.taskId != this.taskId || task.disableProfile) {
            return false;
        }
        Intent intent = new Intent("AppProfile.InstallFailed");
        intent.putExtra("AppProfile.DownloadResult.Param.PackageName", task.packageName);
        intent.putExtra("AppProfile.DownloadResult.Param.VersionCode", task.versionCode);
        // Sent synchronously, so every registered receiver has run before disableProfile is set
        // and the reinstall starts.
        LocalBroadcastManager.getInstance(this.context).sendBroadcastSync(intent);
        task.disableProfile = true;
        TaskStatusNotifier.reinstall(this.context, task, "install|pkg:" + task.packageName + "|path:" + task.apkInfos.get(0).moduleName + "|flag:" + task.flag + "|disProf");
        return true;
    }

    public void dealInstalled() {
        AbsDataDAO dao = ManagerTaskDao.getInstance(this.context);
        // Every branch below runs between close() and clear(), including the early exit taken by
        // the disabled-profile retry.
        dao.close();
        if (!handleDisabledProfile()) {
            if (1 != this.installCode) {
                dealExistingInstall();
            } else {
                dealFinishedInstall();
            }
        }
        dao.clear();
    }
}
