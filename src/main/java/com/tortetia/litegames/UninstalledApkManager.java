/*
 * Tracks APK files that were downloaded but not installed and turns them into not-installed tasks
 * held by PackageTaskManager. stopTasks does the work while the DAO's database is acquired. On the
 * first run it moves loose APKs from the app files directory into UninstallApkDao records. On
 * later runs it rebuilds tasks from the stored records and, when install permission is missing,
 * from pending install tasks. The collected tasks then go to restoreUninstalledTasks. Files that
 * are missing, lack a master file or are not newer than the installed version are deleted together
 * with their record. The remaining methods pass straight through to PackageTaskManager.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import androidx.annotation.NonNull;

import com.huawei.appgallery.datastorage.database.AbsDataDAO;
import com.huawei.appgallery.installation.deviceinstallationinfos.api.IAppStatusManager;
import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appgallery.packagemanager.impl.uninstallapk.bean.UninstallApkTask;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.hmf.annotation.ApiDefine;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@ApiDefine(uri = TaskManagerBridge.class)
public class UninstalledApkManager implements TaskManagerBridge {
    /**
     * Preference key: 0, the default, means legacy files were not migrated yet, and
     * migrateLegacyApks stores 1.
     */
    private static final String FILE_VERSION = "uninstalledapk_version";
    private static final String FILE_NAME = "packagemanager_uninstalledapk";
    private static final String TAG = "CacheDataManagement";

    /**
     * Accepts regular files whose name, lower-cased with English rules, ends with any suffix from
     * PackageSuffixProvider; null, directories and missing paths are rejected. A suffix containing
     * capitals can never match.
     */
    private static class ApkFileFilter implements FileFilter {
        private String[] suffixes = new com.huawei.appgallery.packagemanager.impl.PackageSuffixProvider().getSuffixes();

        public ApkFileFilter() {
        }

        @Override // java.io.FileFilter
        public boolean accept(File pathname) {
            boolean ret = false;
            if (pathname != null && pathname.isFile()) {
                String[] strArr = this.suffixes;
                int length = strArr.length;
                int i = 0;
                while (true) {
                    if (i >= length) {
                        return ret;
                    }
                    if (pathname.getName().toLowerCase(Locale.ENGLISH).endsWith(strArr[i])) {
                        return true;
                    }
                    i++;
                }
            }
            return false;
        }
    }

    @Override
    public void stopTasks(Context context) {
        ArrayList<ManagerTask> tasks = new ArrayList<>();
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        int version = sp.getInt(FILE_VERSION, 0);
        AbsDataDAO dao = UninstallApkDao.getInstance(context);
        // Paired with dao.releaseDB() below. An exception thrown in between skips releaseDB().
        dao.acquireDB();
        // Migration runs once; every later call recovers from stored records instead.
        if (version == 0) {
            migrateLegacyApks(context, tasks, sp);
        } else {
            recoverInstallTasks(context, tasks);
        }
        // Called even when no task was collected.
        com.huawei.appgallery.packagemanager.impl.control.PackageTaskManager.getInstance().restoreUninstalledTasks(context, tasks);
        dao.releaseDB();
    }

    /**
     * Drops the not-installed task of this package and its record.
     */
    @Override
    public void enqueueTask(@NonNull Context context, @NonNull String packageName) {
        com.huawei.appgallery.packagemanager.impl.control.PackageTaskManager.getInstance().removeUninstalledTask(context, packageName);
    }

    /**
     * The not-installed tasks that the last {@link #stopTasks} recovered, less those dropped since.
     */
    @Override
    public List<ManagerTask> getTasks(@NonNull Context context) {
        return com.huawei.appgallery.packagemanager.impl.control.PackageTaskManager.getInstance().getAllUninstalledTasks();
    }

    @Override
    public void clearTasks(@NonNull Context context) {
        com.huawei.appgallery.packagemanager.impl.control.PackageTaskManager.getInstance().clearUninstalledTasks(context);
    }

    private void recoverInstallTasks(Context context, List<ManagerTask> tasksToBeInstalled) {
        // Only without install permission are pending INSTALL and INSTALL_EXISTING_PKG tasks
        // turned into not-installed tasks; every pending task, of any type, is then deleted from
        // the controller.
        if (!PackagePermissionUtil.canInstallPackages(context)) {
            com.huawei.appgallery.packagemanager.impl.control.ManagerTaskController managerTaskController =
                    new com.huawei.appgallery.packagemanager.impl.control.ManagerTaskController();
            List<ManagerTask> tasksOnInstalling = managerTaskController.getTasks(ApplicationWrapper.getInstance().getContext());
            for (ManagerTask t : tasksOnInstalling) {
                PackageManagerGroup.INSTANCE.i(TAG, "recover install task in unSilent:" + t.packageName + ", type:" + t.processType);
                if (t.processType == com.huawei.appgallery.packagemanager.api.bean.ProcessType.INSTALL_EXISTING_PKG
                        || t.processType == com.huawei.appgallery.packagemanager.api.bean.ProcessType.INSTALL) {
                    com.huawei.appgallery.packagemanager.impl.control.PackageTaskManager.getInstance().addUninstalledTask(context, t);
                }
                managerTaskController.deleteTask(ApplicationWrapper.getInstance().getContext(), t.taskId);
            }
        }
        List<UninstallApkTask> installingTasks = UninstallApkDao.getInstance(context).queryAll();
        for (UninstallApkTask uninstallApkTask : installingTasks) {
            // Records without apk info are deleted outright.
            if (uninstallApkTask.apkInfos == null) {
                UninstallApkDao.getInstance(context).deleteByPackageName(uninstallApkTask.packageName);
            } else {
                processUninstalledTask(context, tasksToBeInstalled, uninstallApkTask);
            }
        }
    }

    private void processUninstalledTask(Context context, List<ManagerTask> tasksToBeInstalled, UninstallApkTask task) {
        boolean allExists = true;
        // removeFile lists every path of the task, while fileIndeedToInstall lists only the ones
        // that exist, so when some files are missing only the existing ones are deleted.
        List<File> removeFile = new ArrayList<>();
        List<File> fileIndeedToInstall = new ArrayList<>();
        File masterFile = null;
        for (com.huawei.appgallery.packagemanager.api.bean.InstallRequest.ApkInfo apkInfo : task.apkInfos) {
            File curFile = new File(apkInfo.filePath);
            removeFile.add(curFile);
            if (!curFile.exists()) {
                allExists = false;
            } else if (isMasterFile(apkInfo)) {
                masterFile = curFile;
                fileIndeedToInstall.add(curFile);
            } else {
                fileIndeedToInstall.add(curFile);
            }
        }
        if (allExists) {
            boolean hasToInstall = true;
            // A complete task with no master file is dropped along with all its files.
            if (masterFile == null) {
                hasToInstall = false;
                PackageManagerGroup.INSTANCE.w(TAG, "can not find master file");
            } else {
                PackageInfo packageInfo = ModuleLoader3.loadModule("DeviceInstallationInfos", IAppStatusManager.class).getInstalledInfo(context, task.packageName);
                // Kept only when the package is not installed or the task's version is higher,
                // e.g. task 12 over installed 10 is kept and 12 over 12 is deleted; a kept task's
                // record stays in the DAO.
                if (packageInfo == null || task.versionCode > packageInfo.versionCode) {
                    markUninstalled(task, masterFile);
                    tasksToBeInstalled.add(task);
                } else {
                    hasToInstall = false;
                    PackageManagerGroup.INSTANCE.w(TAG, packageInfo.packageName + " has high version:" + packageInfo.versionCode);
                }
            }
            if (!hasToInstall) {
                deleteTaskFiles(context, task, removeFile);
            }
        } else {
            deleteTaskFiles(context, task, fileIndeedToInstall);
            PackageManagerGroup.INSTANCE.w(TAG, "lack of some file, delete them");
        }
    }

    private void deleteTaskFiles(Context context, UninstallApkTask task, List<File> removeFile) {
        for (File file : removeFile) {
            boolean ret = file.delete();
            PackageManagerGroup.INSTANCE.w(TAG, "delete result:" + ret);
        }
        // The record is deleted whether or not each file deletion succeeded.
        UninstallApkDao.getInstance(context).deleteByPackageName(task.packageName);
    }

    private boolean isMasterFile(com.huawei.appgallery.packagemanager.api.bean.InstallRequest.ApkInfo apkInfo) {
        // Master files are file type 0, 7 or 8, or type 1 with module name base.
        return ("base".equals(apkInfo.moduleName) && 1 == apkInfo.fileType) || 0 == apkInfo.fileType || 7 == apkInfo.fileType || 8 == apkInfo.fileType;
    }

    private void migrateLegacyApks(Context context, List<ManagerTask> tasks, SharedPreferences sp) {
        boolean ret;
        // Each file that cannot be parsed as an APK is deleted. A file that is newer than the
        // installed version, or whose package is not installed, becomes a task; any other file is
        // deleted.
        File[] files = context.getFilesDir().listFiles(new ApkFileFilter());
        if (files != null) {
            for (File file : files) {
                PackageInfo packageA = context.getPackageManager().getPackageArchiveInfo(file.getPath(), 0);
                if (packageA == null) {
                    ret = file.delete();
                    PackageManagerGroup.INSTANCE.w(TAG, "not an apk, delete failed:" + ret);
                } else {
                    IAppStatusManager installedAppApi = ModuleLoader3.loadModule("DeviceInstallationInfos", IAppStatusManager.class);
                    PackageInfo packageS = installedAppApi.getInstalledInfo(context, packageA.packageName);
                    if (packageS == null || packageA.versionCode > packageS.versionCode) {
                        try {
                            // Builds a task with flag 3 and one base APK of type 0 at the file's
                            // canonical path, stores it in the DAO and collects it. If resolving
                            // the canonical path fails, the error is logged and the file is kept.
                            ManagerTask task = ManagerTask.fromTaskInfo(new com.huawei.appgallery.packagemanager.api.bean.InstallRequest.Builder2().setFlag(3)
                                    .setVersionCode(packageA.versionCode).setPackageName(packageA.packageName)
                                    .addApkInfo(file.getCanonicalPath(), "base", 0, null).build());
                            // Names starting with predl_ get UNINSTALLED_PREDL, the rest
                            // UNINSTALLED; markUninstalled applies the same rule to the master
                            // file.
                            if (file.getName().startsWith("predl_")) {
                                task.status = com.huawei.appgallery.packagemanager.api.bean.TaskStatus.UNINSTALLED_PREDL;
                            } else {
                                task.status = com.huawei.appgallery.packagemanager.api.bean.TaskStatus.UNINSTALLED;
                            }
                            UninstallApkDao.getInstance(context).insert(task);
                            tasks.add(task);
                        } catch (IOException e) {
                            PackageManagerGroup.INSTANCE.w(TAG, "InstallParams.Builder error");
                        }
                    } else {
                        ret = file.delete();
                        PackageManagerGroup.INSTANCE.w(TAG, "invalid apk, delete failed:" + ret);
                    }
                }
            }
        }
        // Marks migration done even when the directory listing was null; commit writes
        // synchronously.
        sp.edit().putInt(FILE_VERSION, 1).commit();
    }

    private void markUninstalled(UninstallApkTask task, File file) {
        if (file.getName().startsWith("predl_")) {
            task.status = com.huawei.appgallery.packagemanager.api.bean.TaskStatus.UNINSTALLED_PREDL;
        } else {
            task.status = com.huawei.appgallery.packagemanager.api.bean.TaskStatus.UNINSTALLED;
        }
    }
}
