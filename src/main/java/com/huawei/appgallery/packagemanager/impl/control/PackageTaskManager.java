/*
 * Process-wide registry of package tasks kept in three places: a pending queue ordered by
 * PackageManagerImpl's task comparator, the single current task, and a map of failed installs kept
 * as uninstalled tasks by package name and mirrored in UninstallApkDao. Enqueued tasks are also
 * written to ManagerTaskDao. pollTask sorts the queue and removes its head, and setCurrentTask and
 * clearCurrentTask mark the task in progress. Queue and current-task access is guarded by sLock,
 * while the uninstalled map is a ConcurrentHashMap used without that lock.
 */
package com.huawei.appgallery.packagemanager.impl.control;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.packagemanager.api.bean.InstallRequest;
import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appgallery.packagemanager.api.bean.ProcessType;
import com.huawei.appgallery.packagemanager.api.bean.TaskStatus;
import com.huawei.appgallery.packagemanager.impl.PackageManagerImpl;
import com.huawei.appgallery.packagemanager.impl.base.PackageInstallerHelper;
import com.tortetia.litegames.InstallFailedUtils;
import com.tortetia.litegames.PackageManagerGroup;
import com.tortetia.litegames.UninstallApkDao;
import com.tortetia.litegames.ManagerTaskDao;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 任务管理
 */
public class PackageTaskManager {

    private static final Object sLock = new Object();
    private static final PackageTaskManager INSTANCE = new PackageTaskManager();
    /**
     * Keyed by package name, so each package keeps at most one uninstalled task.
     */
    private Map<String, ManagerTask> uninstalledTasks;
    private ManagerTaskQueue pendingQueue;
    private ManagerTask currentTask;

    private PackageTaskManager() {
        uninstalledTasks = new ConcurrentHashMap<String, ManagerTask>();
        pendingQueue = new ManagerTaskQueue();
        currentTask = null;
    }

    public static PackageTaskManager getInstance() {
        return INSTANCE;
    }

    /**
     * 选择任务
     * 卸载任务取 mode 为 1001 的，其他任务取 mode 为 1 的
     *
     * @param taskList
     * @return
     */
    private ManagerTask selectTask(@NonNull List<ManagerTask> taskList) {
        // 进行排序
        Collections.sort(taskList, PackageManagerImpl.getTaskComparator());
        // The caller's list is sorted in place, which reorders the queue's live per-package list
        // on newer SDKs. The first task in comparator order with the ready mode wins: mode 1001
        // for uninstalls, mode 1 for anything else. If none matches, the result is null.
        for (ManagerTask task : taskList) {
            if (task.processType == ProcessType.UNINSTALL) {
                if (task.mode == 1001) {
                    return task;
                }
            } else {
                if (task.mode == 1) {
                    return task;
                }
            }
        }
        return null;
    }

    private boolean isValidApkArchive(Context context, String filePath) {
        PackageInfo packageInfo = context.getPackageManager()
            .getPackageArchiveInfo(filePath, 0);
        // A file counts as a parseable APK when PackageManager can read archive info from it.
        return packageInfo != null;
    }

    private void populateApkInfos(@NonNull Context context,
        @NonNull ManagerTask managerTask,
        @NonNull String apkFilePath) {
        // Rebuilds apkInfos from every .apk file in the directory of the given path, replacing
        // what the task had. A single file becomes a base entry with fileType 0. With several
        // files, parseable archives get fileType 1 and the rest 6, all under module name base. A
        // missing parent, an unreadable directory or no .apk files leave apkInfos untouched.
        String parentDir = new File(apkFilePath).getParent();

        if (TextUtils.isEmpty(parentDir)) {
            PackageManagerGroup.INSTANCE.i("PackageTaskManager", "parent path is empty!!!");
            return;
        }

        File file = new File(parentDir);
        File[] subFiles = file.listFiles(new ApkFileFilter());
        if (subFiles != null && subFiles.length > 0) {
            // Cleared only once files were found; a failing canonical path can still leave
            // apkInfos empty or short, which addUninstalledTask checks again.
            managerTask.apkInfos.clear();
            if (subFiles.length == 1) {
                try {
                    InstallRequest.ApkInfo apkInfo = new InstallRequest.ApkInfo();
                    apkInfo.filePath = subFiles[0].getCanonicalPath();
                    apkInfo.moduleName = "base";
                    apkInfo.fileType = 0;
                    managerTask.apkInfos.add(apkInfo);
                } catch (IOException e) {
                    PackageManagerGroup.INSTANCE.e("PackageTaskManager", "can not get canonical path");
                }
            } else {
                for (File apk : subFiles) {
                    try {
                        InstallRequest.ApkInfo apkInfo = new InstallRequest.ApkInfo();
                        if (isValidApkArchive(context, apk.getCanonicalPath())) {
                            apkInfo.filePath = apk.getCanonicalPath();
                            apkInfo.moduleName = "base";
                            apkInfo.fileType = 1;
                        } else {
                            apkInfo.filePath = apk.getCanonicalPath();
                            apkInfo.moduleName = "base";
                            apkInfo.fileType = 6;
                        }
                        managerTask.apkInfos.add(apkInfo);
                    } catch (IOException e) {
                        PackageManagerGroup.INSTANCE.e("PackageTaskManager", "can not get canonical path!!!");
                    }
                }
            }
        } else {
            PackageManagerGroup.INSTANCE.i("PackageTaskManager", "sub files is empty!!!");
        }
    }

    /**
     * 清除所有未安装任务
     *
     * @param context
     */
    public void clearUninstalledTasks(Context context) {
        UninstallApkDao dao = UninstallApkDao.getInstance(context);
        // Same close, delete and clear sequence as removeUninstalledTask, with the in-memory map
        // emptied between the delete and the clear.
        dao.close();
        dao.deleteAll();
        uninstalledTasks.clear();
        dao.clear();
    }

    /**
     * Delete uninstalled task by packageName
     *
     * @param context
     * @param packageName
     */
    public void removeUninstalledTask(@NonNull Context context, String packageName) {
        UninstallApkDao dao = UninstallApkDao.getInstance(context);
        dao.close();
        dao.deleteByPackageName(packageName);
        uninstalledTasks.remove(packageName);
        dao.clear();
    }

    /**
     * 所有未安装包
     *
     * @return
     */
    @NonNull
    public List<ManagerTask> getAllUninstalledTasks() {
        // A new list, so callers can change it without touching the map.
        return new ArrayList<ManagerTask>(uninstalledTasks.values());
    }

    /**
     * 获取当前队列中任务
     *
     * @return
     */
    @Nullable
    public ManagerTask pollTask() {
        synchronized (sLock) {
            // Sorting on every poll makes tasks added in any order come out in comparator order.
            // remove(0) also unindexes the task and may reset the queue's counters.
            Collections.sort(pendingQueue, PackageManagerImpl.getTaskComparator());
            if (pendingQueue.isEmpty()) {
                return null;
            }
            return pendingQueue.remove(0);
        }
    }


    /**
     * 获取当前任务
     *
     * @param packageName
     * @param types
     * @return
     */
    @Nullable
    public ManagerTask getCurrentTask(String packageName, ProcessType... types) {
        synchronized (sLock) {
            // Matches only the current task, and only when its package equals packageName and its
            // type is among types; with no types given, the result is null.
            if (currentTask == null || packageName == null
                || !packageName.equals(currentTask.packageName)) {
                return null;
            }
            for (ProcessType type : types) {
                if (currentTask.processType == type) {
                    return currentTask;
                }
            }
            return null;
        }
    }

    /**
     * 未安装包
     *
     * @param packageName
     * @return
     */
    @Nullable
    public ManagerTask getUninstalledTask(@NonNull String packageName) {
        return uninstalledTasks.get(packageName);
    }

    /**
     * 队列中待处理任务数
     *
     * @return
     */
    public int getPendingCount() {
        synchronized (sLock) {
            return pendingQueue.size();
        }
    }

    /**
     * 回复未执行任务
     *
     * @param context
     * @param managerTasks
     */
    public void restoreUninstalledTasks(Context context,
        @NonNull List<ManagerTask> managerTasks) {
        // Rebuilds the map from the given list; when a package appears twice, the higher
        // versionCode wins and the other task's APK files are deleted. For example, versions 5
        // then 3 keep 5 and delete 3's files, and 3 then 5 also keep 5. Equal versions keep the
        // first one seen.
        uninstalledTasks.clear();
        for (ManagerTask task : managerTasks) {
            final ManagerTask oldTask = uninstalledTasks.get(task.packageName);
            if (oldTask != null) {
                if (oldTask.versionCode >= task.versionCode) {
                    // clear old task
                    InstallFailedUtils.deleteApkFiles(context, task);
                    PackageManagerGroup.INSTANCE.w("UninstalledTask", task.packageName + " found current older version:" + task.versionCode);
                    continue;
                }
                InstallFailedUtils.deleteApkFiles(context, oldTask);
                PackageManagerGroup.INSTANCE.w("UninstalledTask", oldTask.packageName + " found last older version:" + oldTask.versionCode);
            }
            uninstalledTasks.put(task.packageName, task);
        }
    }

    /**
     * 将任务添加到队列
     *
     * @param task
     */
    public void enqueue(Context context, ManagerTask task) {
        synchronized (sLock) {
            pendingQueue.add(task);
        }

        // Persisted after the queue add and outside sLock.
        ManagerTaskDao.getInstance(context).insertTask(task);
    }

    /**
     * 设置当前任务
     *
     * @param task
     */
    public void setCurrentTask(ManagerTask task) {
        synchronized (sLock) {
            currentTask = task;
        }
    }

    /**
     * 根据ID获取当前任务
     *
     * @param taskId
     * @return
     */
    public ManagerTask getTaskById(long taskId) {
        synchronized (sLock) {
            // Only the current task is checked; a pending task with this id gives null.
            return null != currentTask && currentTask.taskId == taskId
                ? currentTask : null;
        }
    }

    /**
     * 查找符合条件的任务
     *
     * @param packageName
     * @return
     */
    @Nullable
    public ManagerTask findTask(String packageName) {
        if (packageName == null) {
            return null;
        }
        synchronized (sLock) {
            ManagerTask managerTask = null;
            // Lookup order is the current task of that package, then the first ready pending task
            // chosen by selectTask, then the uninstalled task. Pending tasks not in a ready mode
            // are skipped.
            if (currentTask != null && packageName.equals(currentTask.packageName)) {
                managerTask = currentTask;
            }
            if (managerTask == null) {
                List<ManagerTask> tasks = pendingQueue.getTasksByPackage(packageName);
                if (tasks != null) {
                    managerTask = selectTask(tasks);
                }
                if (managerTask == null) {
                    managerTask = uninstalledTasks.get(packageName);
                }
            }
            return managerTask;
        }
    }

    /**
     * 查找包名和处理类型都符合的任务：先看当前任务，再看队列中该包的任务
     *
     * @param packageName 包名
     * @param types 处理类型
     * @return 任务，没有时为null
     */
    @Nullable
    public ManagerTask getTask(String packageName, ProcessType... types) {
        if (packageName == null) {
            return null;
        }
        synchronized (sLock) {
            ManagerTask managerTask = getCurrentTask(packageName, types);
            if (managerTask != null) {
                return managerTask;
            }
            List<ManagerTask> tasks = pendingQueue.getTasksByPackage(packageName);
            if (tasks == null) {
                return null;
            }
            // Unlike findTask, pending tasks are scanned in list order with no sort and no mode
            // check; the first whose type is in types wins.
            for (ManagerTask task : tasks) {
                for (ProcessType type : types) {
                    if (task.processType == type) {
                        return task;
                    }
                }
            }
            return null;
        }
    }

    /**
     * 新建指定包名和处理类型的任务，不加入队列
     *
     * @param packageName 包名
     * @param processType 处理类型
     * @return 新任务
     */
    public ManagerTask createTask(String packageName, ProcessType processType) {
        // Built from a request that carries only the package name, then given the type; the task
        // is neither queued nor saved.
        ManagerTask task = ManagerTask.fromTaskInfo(
            new InstallRequest.Builder2().setPackageName(packageName).build());
        task.processType = processType;
        return task;
    }

    /**
     * 重置当前任务
     *
     */
    public void clearCurrentTask() {
        synchronized (sLock) {
            currentTask = null;
        }
    }

    /**
     * An install that failed and that no failure handler took: the APK files of a mode-2 task go
     * when the delete policy allows, a mode-1 install is kept as an uninstalled task for later.
     *
     * @param context 上下文对象
     * @param task    任务
     */
    public void onTaskFailed(@NonNull Context context, @NonNull ManagerTask task) {
        // Mode 2 tasks lose their APK files only when canDeleteOnError(task, 3) on the default
        // policy allows it. Mode 1 installs become uninstalled tasks, and every other combination
        // is left alone.
        if (task.mode == 2) {
            if (PackageManagerImpl.getDefaultDeleteApkPolicy().canDeleteOnError(task, 3)) {
                InstallFailedUtils.deleteApkFiles(context, task);
            }
        } else if (task.processType == ProcessType.INSTALL && task.mode == 1) {
            addUninstalledTask(context, task);
        }
    }

    /**
     * 添加未安装包任务
     *
     * @param context 上下文对象
     * @param task    任务
     */
    public void addUninstalledTask(@NonNull Context context,
        @NonNull ManagerTask task) {
        // Checks run in order: empty packageName, no APK infos, then an empty first path; each one
        // logs and returns without storing anything.
        if (TextUtils.isEmpty(task.packageName)) {
            PackageManagerGroup.INSTANCE.e("PackageTaskManager", "invalid task, packageName is empty.");
            return;
        }
        if (task.apkInfos == null || task.apkInfos.isEmpty()) {
            PackageManagerGroup.INSTANCE.e("PackageTaskManager", "invalid task, apkInfos is empty.");
            return;
        }
        String filePath = task.apkInfos.get(0).filePath;
        if (TextUtils.isEmpty(filePath)) {
            PackageManagerGroup.INSTANCE.e("PackageTaskManager", "invalid task, file is empty.");
            return;
        }
        // With shared-dir support, the APK list is rebuilt from the first file's directory, so it
        // is checked again below.
        if (PackageInstallerHelper.isShareDirSupported(context)) {
            populateApkInfos(context, task, filePath);
        }
        if (task.apkInfos == null || task.apkInfos.isEmpty()) {
            PackageManagerGroup.INSTANCE.e("PackageTaskManager", "invalid task, apkInfo is empty..");
            return;
        }
        // The stored task comes from copyTask, not the caller's object. Its status depends on the
        // first file's name: predl_app.apk gives UNINSTALLED_PREDL and app.apk gives UNINSTALLED.
        ManagerTask managerTask = ManagerTask.copyTask(task);
        File apkSaveFile = new File(filePath);
        if (apkSaveFile.getName().startsWith("predl_")) {
            managerTask.status = TaskStatus.UNINSTALLED_PREDL;
        } else {
            managerTask.status = TaskStatus.UNINSTALLED;
        }
        // An existing row for the package is deleted first, keeping one database entry per package
        // to match the map, whose put replaces the old task.
        if (uninstalledTasks.containsKey(managerTask.packageName)) {
            UninstallApkDao.getInstance(context).deleteByPackageName(managerTask.packageName);
        }
        UninstallApkDao.getInstance(context).insert(managerTask);
        uninstalledTasks.put(managerTask.packageName, managerTask);
    }

    private static final class ApkFileFilter implements FilenameFilter {
        @Override
        public boolean accept(File dir, String name) {
            // The suffix match is case-sensitive, so files ending in .APK are skipped.
            return name.endsWith(".apk");
        }
    }
}
