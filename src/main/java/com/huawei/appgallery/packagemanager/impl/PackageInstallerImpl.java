/*
 * Takes install, recorded-install, existing-package install and uninstall requests, turns each
 * into a ManagerTask with its ProcessType, and sends all four through the synchronized
 * processTask. There the install or uninstall mode is resolved first and then checked against
 * installed versions and recorded tasks, and rejections are reported as
 * PackageMessageDispatchHandler messages. A task with flag 0 is only recorded. Any other task is
 * announced, enqueued in PackageTaskManager and reported to the download callback, and
 * TaskStatusNotifier then runs once the install service is connected. Each entry point closes the
 * ManagerTaskDao before processTask and clears it afterwards.
 */
package com.huawei.appgallery.packagemanager.impl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.datastorage.database.AbsDataDAO;
import com.huawei.appgallery.packagemanager.api.bean.InstallRequest;
import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appgallery.packagemanager.api.bean.PackageTaskRequest;
import com.huawei.appgallery.packagemanager.api.bean.ProcessType;
import com.huawei.appgallery.packagemanager.api.bean.TaskStatus;
import com.huawei.appgallery.packagemanager.api.callback.IDeleteApkPolicy;
import com.huawei.appgallery.packagemanager.api.callback.ResultCallback2;
import com.huawei.appgallery.packagemanager.impl.control.InstallServiceProxy;
import com.huawei.appgallery.packagemanager.impl.control.PackageTaskManager;
import com.huawei.appgallery.packagemanager.impl.control.msg.PackageMessageDispatchHandler;
import com.huawei.hmf.annotation.ApiDefine;
import com.tortetia.litegames.PackagePermissionUtil;
import com.tortetia.litegames.PackageInfoUtil;
import com.tortetia.litegames.PermissionUtils3;
import com.tortetia.litegames.RomInfoProvider;
import com.tortetia.litegames.TaskStatusNotifier;
import com.tortetia.litegames.UninstallCapability;
import com.tortetia.litegames.InstallFailedUtils;
import com.tortetia.litegames.PackageManagerGroup;
import com.huawei.appgallery.packagemanager.api.IPackageInstaller;
import com.tortetia.litegames.ManagerTaskDao;

import java.io.File;
import java.util.List;

@ApiDefine(uri = IPackageInstaller.class)
public class PackageInstallerImpl implements IPackageInstaller {
    /**
     * Flag 0 marks a task that is only recorded, so its status becomes NOT_HANDLER whatever status
     * the caller passed.
     */
    private void setTaskStatus(@NonNull ManagerTask task, TaskStatus status) {
        if (task.flag == 0) {
            status = TaskStatus.NOT_HANDLER;
        }
        task.status = status;
    }

    /**
     * Returns false after dispatching a rejection message when the task may not proceed; the
     * branches depend on the mode set by resolveInstallMode, so that must run first.
     */
    private boolean checkInstallTask(Context context, @NonNull ManagerTask installTask) {
        ManagerTask oldTask = PackageTaskManager.getInstance().getTask(installTask.packageName, installTask.processType);

        if (installTask.mode == 1) {
            // A full install (mode 1) is rejected with message 13 while another mode-1 task for
            // the same package and process type is still held.
            if (oldTask != null && oldTask.mode == 1) {
                PackageManagerGroup.INSTANCE.i("PackageInstallerImpl",
                        "can not install too quickly.abort this install action.");
                PackageMessageDispatchHandler.getInstance(context).dispatch(13, installTask);
                return false;
            }
            ManagerTask uninstalledTask = PackageTaskManager.getInstance()
                    .getUninstalledTask(installTask.packageName);
            // Any recorded install for this package is replaced by the new task and removed
            // whatever its version; its apk files are offered for deletion only when its version
            // is lower, e.g. recorded 100 against a new task for 101.
            if (uninstalledTask != null) {
                if (uninstalledTask.versionCode < installTask.versionCode) {
                    PackageManagerGroup.INSTANCE.w("PackageInstallerImpl",
                            "expired install task." + uninstalledTask.versionCode);

                    if (PackageManagerImpl.getDefaultDeleteApkPolicy().canDeleteOnError(uninstalledTask,
                            IDeleteApkPolicy.ExecptionType.EXECPTION_VERSION_DOWN)) {
                        InstallFailedUtils.deleteApkFiles(context, uninstalledTask);
                    }
                }
                PackageTaskManager.getInstance().removeUninstalledTask(context, installTask.packageName);
            }
        }
        // Mode 2 installs only non-base apks onto the installed package, so the installed version
        // must equal the task's exactly: installed 200 with a task for 201, or no installed
        // package, is rejected with message 15.
        if (installTask.mode == 2) {
            PackageInfo packageArchiveInfo = PackageInfoUtil.getPackageInfo(installTask.packageName, context, 0);
            if (packageArchiveInfo == null || packageArchiveInfo.versionCode != installTask.versionCode) {
                PackageManagerGroup.INSTANCE.i("PackageInstallerImpl",
                        "invalid install task [versionCode] unfit");

                if (PackageManagerImpl.getDefaultDeleteApkPolicy().canDeleteOnError(installTask,
                        IDeleteApkPolicy.ExecptionType.EXECPTION_VERSIONCODE_UNFIT)) {
                    InstallFailedUtils.deleteApkFiles(context, installTask);
                }
                PackageMessageDispatchHandler handler = PackageMessageDispatchHandler.getInstance(context);
                handler.dispatch(15, installTask);
                return false;
            }
        }
        return true;
    }

    private boolean checkUninstallTask(Context context, @NonNull ManagerTask task) {
        // Removing splits (mode 1002) needs the installed version to equal the task's; a mismatch
        // or a missing package is rejected with message 16, while a whole-app uninstall (mode
        // 1001) passes.
        if (task.mode == 1002) {
            PackageInfo info = PackageInfoUtil.getPackageInfo(task.packageName, context, 0);
            if ((info == null) || (info.versionCode != task.versionCode)) {
                PackageManagerGroup.INSTANCE.i("PackageInstallerImpl",
                        "invalid uninstall task [versionCode] unfit");
                PackageMessageDispatchHandler.getInstance(context).dispatch(16, task);
                return false;
            }
        }
        return true;
    }

    /**
     * Deletes each apk of the rejected task that has a path and logs each delete result, then
     * dispatches message 12 with code -10007.
     */
    private void deleteApkFiles(Context context, @NonNull ManagerTask task) {
        PackageManagerGroup.INSTANCE.i("PackageInstallerImpl",
                "can not install bundle app with universal apk.");
        for (InstallRequest.ApkInfo apk : task.apkInfos) {
            if (!TextUtils.isEmpty(apk.filePath)) {
                boolean result = new File(apk.filePath).delete();

                PackageManagerGroup.INSTANCE.w("PackageInstallerImpl", "delete error file:" + result
                        + "-" + apk.filePath + ",target:" + apk.moduleName + ",type:" + apk.fileType);
            }
        }
        PackageMessageDispatchHandler.getInstance(context).dispatchMessage(12, task, -10007);
    }

    /**
     * True when the task holds an apk other than base whose type is not 5, the type install()
     * treats as an obb file.
     */
    private boolean hasNonObbCompanion(@NonNull ManagerTask task, InstallRequest.ApkInfo base) {
        for (InstallRequest.ApkInfo other : task.apkInfos) {
            if (other != base && other.fileType != 5) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only when the task was rejected and its files deleted, which tells processTask
     * to stop; otherwise it sets task.mode to 1 or 2 and returns false.
     */
    private boolean resolveInstallMode(Context context, @NonNull ManagerTask task) {
        int mode = 1;
        // Existing-package installs are always mode 1; file installs start at mode 2 and drop to 1
        // when any apk is type 0 or belongs to the base module.
        if (task.processType != ProcessType.INSTALL_EXISTING_PKG) {
            mode = 2;
            for (InstallRequest.ApkInfo apk : task.apkInfos) {
                // Examples: [type 0, type 5] gives mode 1; [type 0, type 2] with maple 1 is
                // rejected; ["feature" module, type 2] stays mode 2; ["base" type 1, "feature"
                // type 2] gives mode 1.
                if (apk.fileType == 0) {
                    // a type-0 apk cannot be combined with other apks unless they are of type 5 or maple is 2
                    if (hasNonObbCompanion(task, apk) && task.maple != 2) {
                        deleteApkFiles(context, task);
                        return true;
                    }
                    mode = 1;
                }
                if ("base".equals(apk.moduleName)) {
                    mode = 1;
                }
            }
        }
        task.mode = mode;
        return false;
    }

    /**
     * Uninstalls with a non-empty split list become mode 1002 (remove splits), others mode 1001.
     * Split removal below Android N is rejected with message 14 and returns true so processTask
     * stops.
     */
    private boolean resolveUninstallMode(Context context, @NonNull ManagerTask task) {
        int mode = 1001;
        if (task.splitNames != null && !task.splitNames.isEmpty()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                PackageManagerGroup.INSTANCE.i("PackageInstallerImpl", "can not remove app split.");
                PackageMessageDispatchHandler.getInstance(context).dispatch(14, task);
                return true;
            }
            mode = 1002;
        }
        task.mode = mode;
        return false;
    }

    /**
     * Reports to the static download callback in PackageManagerImpl; when none is set, nothing
     * happens.
     */
    private void notifyCallback(boolean successful) {
        ResultCallback2 callback = PackageManagerImpl.downloadCallback;
        if (callback != null) {
            callback.onResult(successful);
        }
    }

    /**
     * Synchronized so that two requests on this instance cannot interleave between the duplicate
     * check in checkInstallTask and the enqueue step.
     */
    private synchronized void processTask(Context context, @NonNull ManagerTask task) {
        PackageManagerGroup.INSTANCE.i("PackageInstallerImpl",
                "process:processType=" + task.processType + ", packageName:" + task.packageName + ", appId:" + task.appId + ", versionCode=" + task.versionCode + ", flag=" + task.flag + ", isNow=" + task.taskIndex + ", taskId=" + task.taskId);
        if (task.processType == ProcessType.INSTALL || task.processType == ProcessType.INSTALL_EXISTING_PKG) {
            // The mode must be resolved before checkInstallTask, whose checks branch on it.
            if (resolveInstallMode(context, task)) {
                return;
            }
            if (!checkInstallTask(context, task)) {
                return;
            }
            setTaskStatus(task, TaskStatus.WAIT_INSTALL);
            // Records on the task whether the package is already installed, that is, whether this
            // install is an update.
            logUpdateStatus(context, task);

            if (task.extra == null) {
                PackageManagerGroup.INSTANCE.i("PackageInstallerImpl", "task.param is null!!");
            }
        } else if (task.processType == ProcessType.UNINSTALL) {
            if (resolveUninstallMode(context, task)) {
                return;
            }
            if (!checkUninstallTask(context, task)) {
                return;
            }
            setTaskStatus(task, TaskStatus.WAIT_UNINSTALL);
        } else {
            PackageManagerGroup.INSTANCE.e("PackageInstallerImpl", "error processType:" + task.processType);
            return;
        }

        // Flag 0 stops here without queuing; only a file install in mode 1 is saved as an
        // uninstalled task, which installRecorded, checkInstallTask and the PACKAGE_ADDED handler
        // later read or remove.
        if (task.flag == 0) {
            PackageManagerGroup.INSTANCE.e("PackageInstallerImpl",
                    "flag is 0,so just record the task and return!!!");
            if ((task.processType == ProcessType.INSTALL) && (task.mode == 1)) {
                PackageTaskManager.getInstance().addUninstalledTask(context, task);
            }
            return;
        }

        // Status message 2 (install) or 7 (uninstall) is sent before enqueueing. The callback is
        // then told task.needRetry, and the notifier runs last, once the install service is
        // connected.
        dispatchStatusMessage(context, task);
        PackageTaskManager.getInstance().enqueue(context, task);

        notifyCallback(task.needRetry);

        InstallServiceProxy.getInstance(context).runWhenConnected(
                context, new MyRunnable(context)
        );
    }

    private void dispatchStatusMessage(Context context, @NonNull ManagerTask task) {
        if ((task.processType == ProcessType.INSTALL) || (task.processType == ProcessType.INSTALL_EXISTING_PKG)) {
            PackageMessageDispatchHandler.getInstance(context).dispatch(2, task);
        } else if (task.processType == ProcessType.UNINSTALL) {
            PackageMessageDispatchHandler.getInstance(context).dispatch(7, task);
        }
    }

    private void logUpdateStatus(Context context, @NonNull ManagerTask task) {
        // Reset first so that a reused task does not keep true when the package is not installed.
        task.update = false;
        PackageInfo info = PackageInfoUtil.getPackageInfo(task.packageName, context, 0);

        if (info != null) {
            task.update = true;
            PackageManagerGroup.INSTANCE.d("PackageInstallerImpl",
                    "package:" + task.packageName + " is update app!!!");
        } else {
            PackageManagerGroup.INSTANCE.d("PackageInstallerImpl",
                    "package:" + task.packageName + " is not update app!!!");
        }
    }

    @Override
    public int getUninstallCapability(Context paramContext) {
        return UninstallCapability.getUninstallCapability(paramContext);
    }

    @Override
    public void uninstall(Context context, PackageTaskRequest paramPackageTaskRequest) {
        ManagerTask task = ManagerTask.fromSplitTaskInfo(paramPackageTaskRequest);
        task.processType = ProcessType.UNINSTALL;
        if (TextUtils.isEmpty(task.packageName)) {
            PackageManagerGroup.INSTANCE.e("PackageInstallerImpl",
                    "uninstall failed!!!packageName is Empty!!!");
            return;
        }
        // The DAO is closed before processing and cleared after; an empty package name returns
        // before either call.
        AbsDataDAO dao = ManagerTaskDao.getInstance(context);
        dao.close();
        processTask(context, task);

        dao.clear();
    }

    @Override
    public int getInstallPermissionState(Context paramContext) {
        return PackagePermissionUtil.getInstallPermissionState(paramContext);
    }

    @Override
    public boolean isForceUpgrade(Context context) {
        return PackagePermissionUtil.canInstallPackages(context);
    }

    /**
     * All four conditions must hold: INSTALL_PACKAGES; the ROM-mapped read-installer-file
     * permission; read and write access to /data/misc/installer when that path exists (a missing
     * path passes); and an existingPath field in PackageInstaller.SessionParams, looked up by
     * reflection.
     */
    @Override
    public boolean canInstallWithShareDir(Context context) {
        boolean ret = PermissionUtils3.hasPermission(context, "android.permission.INSTALL_PACKAGES");
        if (!ret) {
            PackageManagerGroup.INSTANCE.i("PackageInstallerImpl",
                    "can not install with share dir, permission denied!!");
            return false;
        }

        String permission = RomInfoProvider.getPermission("com.huawei.permission.READ_INSTALLER_FILE");
        if (!PermissionUtils3.hasPermission(context, permission)) {
            PackageManagerGroup.INSTANCE.i("PackageInstallerImpl",
                    "can not install with share dir, read file permission denied!!");
            return false;
        }

        File file = new File("/data/misc/installer");
        if (file.exists() && (!file.canRead() || !file.canWrite())) {
            PackageManagerGroup.INSTANCE.i("PackageInstallerImpl",
                    "can not install with share dir, cannot read file or write file!!");
            return false;
        }

        try {
            PackageInstaller.SessionParams.class.getDeclaredField("existingPath");
            return true;
        } catch (NoSuchFieldException e) {
            PackageManagerGroup.INSTANCE.i("PackageInstallerImpl",
                    "can not install with share dir, existingPath is not found in SessionParams");
        }
        return false;
    }

    @Override
    public void submitRequest(Context context, PackageTaskRequest request) {
        ManagerTask task = ManagerTask.fromSplitTaskInfo(request);
        // resolveInstallMode gives this process type mode 1, so the mode-1 duplicate and
        // recorded-task checks apply.
        task.processType = ProcessType.INSTALL_EXISTING_PKG;
        if (TextUtils.isEmpty(task.packageName)) {
            PackageManagerGroup.INSTANCE.e("PackageInstallerImpl",
                    "can not install existing package!!!packageName is empty!!!");
            return;
        }
        AbsDataDAO dao = ManagerTaskDao.getInstance(context);
        dao.close();
        processTask(context, task);

        dao.clear();
    }

    /**
     * Installs a task recorded earlier with flag 0. The request supplies the package name and
     * flags, while the version, apk list and maple come from the recorded task; with no record the
     * call logs and returns.
     */
    @Override
    public void installRecorded(Context context, InstallRequest request) {
        ManagerTask task = ManagerTask.fromTaskInfo(request);
        task.processType = ProcessType.INSTALL;

        if (TextUtils.isEmpty(task.packageName)) {
            PackageManagerGroup.INSTANCE.e("PackageInstallerImpl",
                    "can not install!!!packageName is empty!!!");
            return;
        }
        AbsDataDAO dao = ManagerTaskDao.getInstance(context);
        dao.close();
        ManagerTask uninstalledTask = PackageTaskManager.getInstance().getUninstalledTask(task.packageName);
        if (uninstalledTask == null) {
            PackageManagerGroup.INSTANCE.e("PackageInstallerImpl", "apk is unavailable.");
            // The DAO is cleared on this early return too, so the close is paired with a clear.
            dao.clear();
            return;
        }

        task.versionCode = uninstalledTask.versionCode;
        task.apkInfos = uninstalledTask.apkInfos;
        task.maple = uninstalledTask.maple;
        int flag = task.flag;

        // With the top bit 0x80000000 set in the request flag, the recorded task's flag and
        // forbidComponent list replace the request's.
        if ((flag & 0x80000000) != 0) {
            task.flag = uninstalledTask.flag;
            task.forbidComponent = uninstalledTask.forbidComponent;
        }
        processTask(context, task);

        dao.clear();
    }

    /**
     * Validates before queuing: a null list, an empty path or a missing file of any type but 5
     * aborts with a log, while a missing type-5 file only warns.
     */
    @Override
    public void install(Context context, InstallRequest request) {
        ManagerTask task = ManagerTask.fromTaskInfo(request);
        task.processType = ProcessType.INSTALL;

        if (TextUtils.isEmpty(task.packageName)) {
            PackageManagerGroup.INSTANCE.e("PackageInstallerImpl",
                    "can not install!!!packageName is empty!!!");
            return;
        }
        List<InstallRequest.ApkInfo> apkInfos = task.apkInfos;
        if (apkInfos == null) {
            PackageManagerGroup.INSTANCE.e("PackageInstallerImpl",
                    "can not install!!!apkInfos is empty!!!!");
            return;
        }
        for (InstallRequest.ApkInfo apkInfo : apkInfos) {
            String filePath = apkInfo.filePath;
            if (TextUtils.isEmpty(filePath)) {
                PackageManagerGroup.INSTANCE.e("PackageInstallerImpl",
                        "can not install!!!apk filePath path is empty!!!!");
                return;
            }
            File file = new File(filePath);
            if (5 == apkInfo.fileType) {
                if (!file.exists()) {
                    PackageManagerGroup.INSTANCE.w("PackageInstallerImpl", "obb file is not exist: " + filePath);
                }
                continue;
            }
            if (!file.exists()) {
                PackageManagerGroup.INSTANCE.e("PackageInstallerImpl",
                        "can not install!!!apk file not exist!!!!");
                return;
            }
        }

        // An empty list passes the loop untouched, so it is rejected here.
        if (task.apkInfos.isEmpty()) {
            PackageManagerGroup.INSTANCE.e("PackageInstallerImpl",
                    "can not find any install apk!!!");
            return;
        }
        AbsDataDAO dao = ManagerTaskDao.getInstance(context);
        dao.close();

        processTask(context, task);

        dao.clear();
    }

    /**
     * Runs TaskStatusNotifier for the captured context; processTask schedules it through
     * InstallServiceProxy once the service is connected.
     */
    private static class MyRunnable implements Runnable {
        private final Context context;

        public MyRunnable(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            TaskStatusNotifier.getInstance(context).execute();
        }
    }
}
