/*
 * Static helpers for handling app packages. They switch the enabled state of a set of Android
 * components, pick download-task session ids by comparing task versions with the installed
 * version, and pass install and task-delete work to the "PackageManager" module found in the
 * component repository. Install paths build an InstallRequest with Builder2, attach a status
 * handler, and call IPackageInstaller.install with the application context. Every repository path
 * logs or quietly returns when the module is not found.
 */
package com.tortetia.litegames;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.downloadengine.api.SplitTask;
import com.huawei.appgallery.packagemanager.api.IPackageInstaller;
import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appmarket.sdk.foundation.http.HttpUtil;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.deamon.download.DownloadTaskManager;
import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class ApkManager {

    /**
     * The classes whose enabled state enableComponents and disableComponents switch. Both methods
     * iterate this shared static list.
     */
    private static List<Class> components = new ArrayList<>();

    /**
     * Each class becomes a ComponentName under the application context and is set to DISABLED with
     * DONT_KILL_APP, so the running process is not killed by the change.
     */
    public static void disableComponents() {
        AppLogger2.logInfo(ApkManager.class.getSimpleName(), "disableComponment");
        Context context = ApplicationWrapper.getInstance().getContext();
        for (Class clazz : components) {
            ComponentName componentName = new ComponentName(context, clazz);
            setComponentDisabled(componentName);
        }
    }

    private static void setComponentDisabled(ComponentName componentName) {
        Context context = ApplicationWrapper.getInstance().getContext();
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    public static void enableComponents() {
        AppLogger2.logInfo(ApkManager.class.getSimpleName(), "enableComponment");
        Context context = ApplicationWrapper.getInstance().getContext();
        for (Class clazz : components) {
            ComponentName componentName = new ComponentName(context, clazz);
            setComponentEnabled(componentName);
        }
    }

    private static void setComponentEnabled(ComponentName componentName) {
        Context context = ApplicationWrapper.getInstance().getContext();
        PackageManager pm = context.getPackageManager();
        // This sets COMPONENT_ENABLED_STATE_DEFAULT rather than ENABLED, so the component returns
        // to the state declared in its manifest instead of being forced on.
        pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
    }

    /**
     * Returns the session ids of tasks that pass the version check. Returns null when there are no
     * tasks, the package is not installed, or nothing passes.
     */
    public static String[] getUpgradableTaskIds(String pkgName) {
        List<SessionDownloadTask> tasks = com.huawei.appmarket.service.deamon.download.DownloadTaskManager.getInstance().getTasks(pkgName);
        StringBuilder stringBuilder = new StringBuilder();
        boolean isNeedUpdate;
        if (!CollectionUtils.isEmpty(tasks)) {
            for (SessionDownloadTask task : tasks) {
                int dlTypeValue = task.getDlType();
                int versionCode = task.getVersionCode();

                // The installed package is queried again on every iteration. When it is missing,
                // the task is only logged and adds no id.
                PackageInfo packInfo = PackageInfoUtil.getPackageInfo(pkgName, ApplicationWrapper.getInstance().getContext(), 128);
                if (packInfo == null) {
                    AppLogger2.logWarning(ApkManager.class.getSimpleName(), "not found:" + pkgName);
                } else {
                    int localVersionCode = packInfo.versionCode;

                    // For dlType 10 or 9, a task is kept only when its version is strictly below
                    // the installed one. With local version 5, task 4 is kept and task 5 is not.
                    if (10 == dlTypeValue || 9 == dlTypeValue) {
                        isNeedUpdate = versionCode < localVersionCode;
                    } else {
                        // For other types, a task is kept when its version is nonzero and not
                        // above the installed one. With local version 5, task 5 is kept, while
                        // task 6 and task 0 are not.
                        isNeedUpdate = !(versionCode > localVersionCode || versionCode == 0);
                    }

                    if (isNeedUpdate) {
                        // Ids are joined with a trailing "-". split("-") drops the trailing empty
                        // piece, so "3-7-" becomes ["3","7"].
                        stringBuilder.append(task.getSessionId()).append("-");
                    }
                }
            }
        }
        // An empty builder gives null rather than an empty array, so callers must null-check the
        // result.
        return stringBuilder.toString().trim().length() > 0 ? stringBuilder.toString().split("-") : null;
    }

    public static void installTask(SessionDownloadTask task, com.huawei.appgallery.packagemanager.api.bean.TaskPriority priority, Handler handler) {
        // The install flags come from the install type already stored on the task. installApp sets
        // that type just before calling here.
        int installFlag = InstallUtils.getInstallFlags(task.getInstallType());
        Module packageModule = ComponentRepository.getRepository().lookup("PackageManager");
        if (packageModule != null) {
            IPackageInstaller iPackageInstallerApi = packageModule.create(IPackageInstaller.class);
            if (iPackageInstallerApi != null) {
                List<SplitTask> splits = task.getSplitTasks();
                // Only a task with at least one split is installed. An empty or null split list
                // makes the call do nothing, with no log.
                if (!CollectionUtils.isEmpty(splits)) {
                    // The whole task travels as the request's extra, and its packing type is used
                    // as the task index.
                    com.huawei.appgallery.packagemanager.api.bean.InstallRequest.Builder2 builder = new com.huawei.appgallery.packagemanager.api.bean.InstallRequest.Builder2()
                            .setPackageName(task.getPackageName())
                            .setVersionCode(task.getVersionCode())
                            .setFlag(installFlag)
                            .setPriority(priority)
                            .setExtra(task)
                            .setHandler(handler)
                            .setTaskIndex(task.getPackingType())
                            .setAppId(task.getAppID());
                    // The "obbFileNames" value from the task's parsed extend parameters is passed
                    // to setSourceTag(), which the request keeps as its obbFileNames.
                    Map exendMap = HttpUtil.parseParams(task.getExtend());
                    String sign = (String) exendMap.get("obbFileNames");
                    builder.setSourceTag(sign);
                    // Each split becomes one apk entry with its path, feature name, file type and
                    // file name, added in list order.
                    for (SplitTask split : splits) {
                        builder.addApkInfo(split.getFilepath(), split.getFeatureName(), split.getFileType(), split.getFileName());
                    }
                    com.huawei.appgallery.packagemanager.api.bean.InstallRequest build = builder.build();
                    iPackageInstallerApi.install(ApplicationWrapper.getInstance().getContext(), build);
                }
            } else {
                AppLogger2.logError("ApkManager", "can not found IPackageInstaller Api");
            }
        } else {
            AppLogger2.logError("ApkManager", "can not found PackageManager module");
        }
    }

    /**
     * Installs the apk downloaded for pkgName with the given install type, from the package's
     * download task as a finished download is installed. Logs and returns when no download task
     * holds the package.
     */
    public static void installApp(String pkgName, String appName, String icon, String appId, int installType,
            com.huawei.appgallery.packagemanager.api.bean.TaskPriority priority) {
        // Only the single task returned for the package is used. appName appears only in the log
        // message.
        SessionDownloadTask task = DownloadTaskManager.getInstance().getTask(pkgName);
        if (task == null) {
            AppLogger2.logError("ApkManager", "no downloaded apk to install: " + pkgName + ", " + appName);
            return;
        }
        // The install type is written onto the task itself, so installTask reads it when it
        // derives the flags.
        task.setInstallType(installType);
        installTask(task, priority, PackageStatusHandler.INSTANCE);
    }

    /**
     * Installs an apk file that is given by path rather than by a download task. Status always
     * goes to PackageStatusHandler.INSTANCE.
     */
    public static void installPackage(String pkgName, String filePath, String sha256, String appId, int installType, com.huawei.appgallery.packagemanager.api.bean.TaskPriority priority) {
        int installFlag = InstallUtils.getInstallFlags(installType);
        Module packageModule = ComponentRepository.getRepository().lookup("PackageManager");
        if (packageModule != null) {
            IPackageInstaller iPackageInstallerApi = packageModule.create(IPackageInstaller.class);
            if (iPackageInstallerApi != null) {
                // An existing download-history record is preferred as extra. Otherwise an ApkInfo
                // is built from name, path and sha256.
                Object extra = DownloadHistoryCache.findHistory(pkgName);
                if (extra == null) {
                    // ApkInfo takes its arguments in the order package name, sha256, file path.
                    extra = new com.huawei.appgallery.packagemanager.api.bean.ApkInfo(pkgName, sha256, filePath);
                }
                com.huawei.appgallery.packagemanager.api.bean.InstallRequest request = new com.huawei.appgallery.packagemanager.api.bean.InstallRequest.Builder2()
                        .setPackageName(pkgName)
                        .setAppId(appId)
                        .setFlag(installFlag)
                        .setPriority(priority)
                        .setExtra(extra)
                        .setHandler(PackageStatusHandler.INSTANCE)
                        .build();
                iPackageInstallerApi.install(ApplicationWrapper.getInstance().getContext(), request);
            } else {
                AppLogger2.logError("ApkManager", "can not found IPackageInstaller Api");
            }
        } else {
            AppLogger2.logError("ApkManager", "can not found PackageManager module");
        }

    }

    public static void deleteTask(@NonNull ManagerTask task) {
        // When the PackageManager module is missing, the task is neither handed on nor logged.
        Module packageModule = ComponentRepository.getRepository().lookup("PackageManager");
        if (packageModule != null) {
            ManagerTaskHandler handler = packageModule.create(ManagerTaskHandler.class);
            handler.handle(ApplicationWrapper.getInstance().getContext(), task);
        }
    }

    public static ManagerTask findTaskByPackageName(String packageName) {
        // A null or empty name returns null before the repository is consulted.
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        ManagerTask task = null;
        Module packageModule = ComponentRepository.getRepository().lookup("PackageManager");
        if (packageModule != null) {
            TaskManagerBridge bridge = packageModule.create(TaskManagerBridge.class);
            List<ManagerTask> taskList = bridge.getTasks(ApplicationWrapper.getInstance().getContext());
            // A linear scan that skips null entries and returns the first task whose packageName
            // matches. It returns null when nothing matches or the module is missing.
            for (ManagerTask managerTask : taskList) {
                if (managerTask != null && packageName.equals(managerTask.packageName)) {
                    task = managerTask;
                    break;
                }
            }
        }
        return task;
    }

}
