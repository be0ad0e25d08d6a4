/*
 * Resumes package install tasks left in the package manager's task store. recoverPendingTasks
 * first purges expired retry tasks. Then, only for a self-preinstalled app, it gets the store and
 * installer from the PackageManager module and walks every stored task. Install tasks in
 * INSTALLING or WAIT_INSTALL state with APK entries go to full recovery (mode 1) or inherit
 * recovery (mode 2). These rebuild an InstallRequest from the APK files still on disk and resubmit
 * it. Uninstall tasks are only logged.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appgallery.packagemanager.api.IPackageInstaller;
import com.huawei.appgallery.packagemanager.api.bean.InstallRequest;
import com.huawei.appgallery.packagemanager.api.bean.InstallRequest.ApkInfo;
import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appgallery.packagemanager.api.bean.ProcessType;
import com.huawei.appgallery.packagemanager.api.bean.TaskStatus;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.deamon.bean.DownloadHistory;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;

import java.io.File;

public class PackageRecoveryTask {
    /**
     * Deletes each listed APK file with a non-empty path, logging one warning per failed delete.
     */
    private void deleteApkFiles(ManagerTask task) {
        for (ApkInfo apkInfo : task.apkInfos) {
            if (!TextUtils.isEmpty(apkInfo.filePath) && !new File(apkInfo.filePath).delete()) {
                AppLogger2.logWarning("RecoveryPackageTask", "delete failed");
            }
        }
    }

    /**
     * Deletes each APK file, then removes its parent directory if nothing is left in it; null
     * entries and empty paths are skipped.
     */
    private void deleteExpiredFiles(ManagerTask task) {
        for (ApkInfo apkInfo : task.apkInfos) {
            if (apkInfo != null && !TextUtils.isEmpty(apkInfo.filePath)) {
                File zipfile = new File(apkInfo.filePath);
                File parent = zipfile.getParentFile();
                if (!zipfile.delete()) {
                    AppLogger2.logWarning("RecoveryPackageTask", "expired task,can not find the file,delete failed:" + apkInfo.fileType);
                }
                if (parent != null && parent.exists()) {
                    String[] files = parent.list();
                    // list() returning null is treated like an empty directory, so the parent is
                    // deleted in both cases.
                    if ((files == null || files.length == 0) && !parent.delete()) {
                        AppLogger2.logWarning("RecoveryPackageTask", "delete parent failed.");
                    }
                }
            }
        }
    }

    private void recoverFullInstall(IPackageInstaller iPMSDK, ManagerTask task) {
        boolean hasApk = false;
        // Already installed at this version or newer, e.g. installed 105 against task 100: the
        // task is dropped and its files removed instead of reinstalling.
        if (InterfaceBusManager.callMethod(PackageListService.class).isInstalledVersionAtLeast(task.packageName, task.versionCode)) {
            if (task.apkInfos != null) {
                ApkManager.deleteTask(task);
                deleteExpiredFiles(task);
            }
            AppLogger2.logWarning("RecoveryPackageTask", "last install task is expired:" + task.packageName);
            return;
        }

        // The matching download history, possibly null, travels with the request as its extra.
        DownloadHistory downloadHistory = DownloadHistoryCache.findHistory(task.packageName);
        if (downloadHistory == null) {
            downloadHistory = null;
        }
        // Unlike the inherit path, the full path attaches PackageStatusHandler.INSTANCE to the
        // request.
        InstallRequest.Builder2 install = new InstallRequest.Builder2().setPackageName(task.packageName)
                .setVersionCode(task.versionCode)
                .setAppId(task.appId)
                .setFlag(task.flag)
                .setSourceTag(task.obbFileNames)
                .setTaskIndex(task.packingType)
                .setExtra(downloadHistory)
                .setHandler(PackageStatusHandler.INSTANCE);

        // Only files still on disk are added, and install proceeds only if one of them is a base
        // file: fileType 0, or module "base" with fileType 1; a lone "feature" file of type 1
        // leaves hasApk false.
        for (ApkInfo apkInfo : task.apkInfos) {
            if (new File(apkInfo.filePath).exists()) {
                install.addApkInfo(apkInfo.filePath, apkInfo.moduleName, apkInfo.fileType, apkInfo.fileName);
                if (("base".equals(apkInfo.moduleName) && apkInfo.fileType == 1) || apkInfo.fileType == 0) {
                    hasApk = true;
                }
            }
        }
        if (hasApk) {
            InstallRequest request = install.build();
            iPMSDK.install(ApplicationWrapper.getInstance().getContext(), request);
            AnalyticsUtils.onEvent(ApplicationWrapper.getInstance().getContext(), "990501", task.packageName);
            AppLogger2.logInfo("RecoveryPackageTask", "recovery FULL install:" + task.packageName);
        } else {
            // No base file is left, so the task's remaining files are deleted rather than
            // installed.
            deleteApkFiles(task);
        }
    }

    /**
     * Any surviving file is enough to resubmit; if none exist, nothing is installed and no files
     * are deleted.
     */
    private void recoverInheritInstall(IPackageInstaller iPMSDK, ManagerTask task) {
        boolean hasApk = false;
        DownloadHistory downloadHistory = DownloadHistoryCache.findHistory(task.packageName);
        if (downloadHistory == null) {
            downloadHistory = null;
        }
        InstallRequest.Builder2 install = new InstallRequest.Builder2().setPackageName(task.packageName)
                .setVersionCode(task.versionCode)
                .setAppId(task.appId)
                .setSourceTag(task.obbFileNames)
                .setTaskIndex(task.packingType)
                .setExtra(downloadHistory)
                .setFlag(task.flag);

        for (ApkInfo apkInfo : task.apkInfos) {
            if (new File(apkInfo.filePath).exists()) {
                hasApk = true;
                install.addApkInfo(apkInfo.filePath, apkInfo.moduleName, apkInfo.fileType, apkInfo.fileName);
            }
        }
        if (hasApk) {
            InstallRequest request = install.build();
            iPMSDK.install(ApplicationWrapper.getInstance().getContext(), request);
            AnalyticsUtils.onEvent(ApplicationWrapper.getInstance().getContext(), "990501", task.packageName);
            AppLogger2.logInfo("RecoveryPackageTask", "recovery INHERIT install:" + task.packageName);
        }
    }

    private void recoverInstallTask(IPackageInstaller iPMSDK, ManagerTask task) {
        // Tasks without APK entries, or in any status other than INSTALLING or WAIT_INSTALL, are
        // left untouched.
        if (task.apkInfos == null || task.apkInfos.isEmpty() || (task.status != TaskStatus.INSTALLING && task.status != TaskStatus.WAIT_INSTALL)) {
            return;
        }
        // Modes other than 1 and 2 are ignored.
        if (task.mode == 1) {
            recoverFullInstall(iPMSDK, task);
        } else if (task.mode == 2) {
            recoverInheritInstall(iPMSDK, task);
        }
    }

    protected void recoverPendingTasks() {
        // Runs on every call, before and regardless of the preinstall check.
        InstallRetryTaskManager.getInstance().deleteExpiredTasks(ApplicationWrapper.getInstance().getContext());
        if (PackageTypeHelper.isSelfPreinstalled()) {
            AppLogger2.logInfo("RecoveryPackageTask", "begin recoveryTask");
            Module pmModule = ComponentRepository.getRepository().lookup("PackageManager");
            if (pmModule != null) {
                ManagerTaskStore store = pmModule.create(ManagerTaskStore.class);
                IPackageInstaller iPMSDK = pmModule.create(IPackageInstaller.class);

                // Recovery needs both the store and the installer; if either is missing, no task
                // is processed.
                if (!(store == null || iPMSDK == null)) {
                    for (ManagerTask task : store.getTasks(ApplicationWrapper.getInstance().getContext())) {
                        AppLogger2.logInfo("RecoveryPackageTask", "recover PackageManagerTask pkg:" + task.packageName + ", type:" + task.processType);
                        ProcessType processType = task.processType;

                        if (processType == ProcessType.INSTALL_EXISTING_PKG || processType == ProcessType.INSTALL) {
                            recoverInstallTask(iPMSDK, task);
                        } else if (task.processType == ProcessType.UNINSTALL) {
                            AppLogger2.logWarning("RecoveryPackageTask", "find uninstall task,current state:"
                                    + InterfaceBusManager.callMethod(PackageListService.class).getAppStatus(task.packageName));
                        }
                        // Every visited task gets its time updated, including skipped ones and
                        // those with other process types.
                        store.updateTime(ApplicationWrapper.getInstance().getContext(), task.taskId);
                    }
                }
            }
        }
    }
}
