/*
 * Runs one install task for a package by trying, in order, the install paths that the task's flag
 * bits allow. startInstall is the entry point. Bit 1 tries a direct install through hidden
 * PackageManager methods called by reflection, or through BaseInstallProcessSdk24. Bit 2 falls
 * back to a system session install through ApiBridge, or to PackageInstallerActivity with a
 * timeout message. Every outcome goes to PackageInstallCallback or TaskStatusNotifier, and the
 * shared errorCodeMap decides which session return values count as failures.
 */
package com.huawei.appgallery.packagemanager.impl.install.process;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Message;

import com.huawei.appgallery.packagemanager.api.bean.InstallRequest;
import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appgallery.packagemanager.api.bean.ProcessType;
import com.huawei.appgallery.packagemanager.api.bean.TaskStatus;
import com.huawei.appgallery.packagemanager.impl.PackageManagerImpl;
import com.huawei.appgallery.packagemanager.impl.base.PackageInstallerActivityOverTimeHandler;
import com.huawei.appgallery.packagemanager.impl.control.PackageTaskManager;
import com.huawei.appgallery.packagemanager.impl.install.control.PackageInstallCallback;
import com.huawei.appgallery.packagemanager.impl.install.control.PackageInstallObserver;
import com.huawei.appgallery.packagemanager.impl.utils.InstallUtils;
import com.tortetia.litegames.DeviceUtils;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.PackagePermissionUtil;
import com.tortetia.litegames.TaskStatusNotifier;
import com.tortetia.litegames.PackageManagerGroup;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tortetia.litegames.InstallFailedUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Holds only static helpers and shared static state, so every install path for every task reads
 * the same error-code table.
 */
public abstract class BaseInstallProcess {
    /**
     * Filled once by the static initializer when the class loads, before any static method can
     * run, and only read afterwards.
     */
    private static Map<Integer, Integer> errorCodeMap = new HashMap();

    public BaseInstallProcess() {
    }

    public static Intent createInstallPackageIntent(Context context, String packageName) {
        Intent intent = new Intent();
        // Starting an activity from a context that is not an Activity needs NEW_TASK, so the flag
        // is set only in that case.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.setAction("android.intent.action.INSTALL_PACKAGE");
        // Points the installer at a package name, where createInstallFileIntent below points it at
        // an APK file.
        intent.setData(Uri.parse("package:" + packageName));
        return intent;
    }

    public static Intent createInstallFileIntent(Context context, String packagePath) {
        Intent intent = new Intent();
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.setAction("android.intent.action.INSTALL_PACKAGE");
        intent.setData(Uri.fromFile(new File(packagePath)));
        return intent;
    }

    private static void handleInstallResult(Context context, ManagerTask task, int errorCode) {
        // A return value that is a key here is a failure and is reported with its mapped code; for
        // example, 3 is reported to onResult as -10014. Any value that is not a key, such as 1, is
        // treated as a started session and is only logged.
        Object errorCodeValue = errorCodeMap.get(errorCode);
        if (errorCodeValue != null) {
            PackageManagerGroup.INSTANCE.i("BaseInstallProcess", "install failed:" + errorCode);
            PackageInstallCallback installCallback = new PackageInstallCallback(context, task);
            installCallback.onResult(task.packageName, (Integer)errorCodeValue);
        } else {
            PackageManagerGroup.INSTANCE.i("BaseInstallProcess", "Session install start! pkg: " + task.packageName);
        }

    }

    private static boolean runInnerInstall(Context context, ManagerTask task) {
        StringBuilder sb = new StringBuilder();
        sb.append("BaseInstallProcess").append(" innerInstall begin:").append(task.packageName).append(",");
        Iterator iterator = task.apkInfos.iterator();

        while(iterator.hasNext()) {
            InstallRequest.ApkInfo apkInfo = (InstallRequest.ApkInfo)iterator.next();
            sb.append(apkInfo.toString());
        }

        PackageManagerGroup.INSTANCE.i("BaseInstallProcess", sb.toString());
        // Records that the direct path was attempted, and installBySystemSession overwrites it
        // with 2 if the fallback runs.
        task.lastInstallType = 1;
        // Only INSTALL tasks copy APK files; every other process type re-enables a package that is
        // already on the device.
        if (task.processType == ProcessType.INSTALL) {
            if (tryInnerInstall(context, task)) {
                return true;
            }
        } else if (installExistingPackage(context, task)) {
            return true;
        }

        PackageManagerGroup.INSTANCE.e("BaseInstallProcess", "inner install failed!!!!");
        return false;
    }

    private static boolean installWithPackageManager(Context context, ManagerTask task, int flag, PackageManager pm) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        // A blocked task counts as handled (true), so startInstall does not fall back; the
        // callback passed here is what reports the block.
        if (InstallUtils.isTaskBlocked(context, task, new PackageInstallCallback(context, task))) {
            return true;
        } else {
            // When the task installs this app itself, local listeners are told before the install
            // starts, since the process may be replaced.
            if (context.getPackageName().equals(task.packageName)) {
                Intent intent = new Intent("PackageManager.action.CLIENT_SELF_INSTALL");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }

            int result;
            // A single plain APK below Android N (API 24) goes through the hidden installPackage.
            // The observer then delivers the result asynchronously, so nothing is checked here.
            if (!isMultiApkTask(task) && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                Uri packageURI = Uri.fromFile(new File(task.apkInfos.get(0).filePath));
                PackageInstallObserver installObserver = new PackageInstallObserver(context, task);
                Class returnType = PackageManager.class;
                Class[] argsTypes = new Class[]{Uri.class, IPackageInstallObserver.class, Integer.TYPE, String.class};
                Method method = returnType.getMethod("installPackage", argsTypes);
                method.invoke(pm, packageURI, installObserver, flag, context.getPackageName());
            } else {
                // The second call with false is made only when the first returns -2. A result of
                // -1 from either call means this path is unavailable, and the caller then tries
                // the system session.
                result = BaseInstallProcessSdk24.install(context, task, true);
                if (-2 == result) {
                    result = BaseInstallProcessSdk24.install(context, task, false);
                }

                if (-1 == result) {
                    PackageManagerGroup.INSTANCE.e("BaseInstallProcess", "can not inner install! pkg: " + task.packageName);
                    return false;
                }

                handleInstallResult(context, task, result);
            }

            return true;
        }
    }

    private static boolean tryInnerInstall(Context context, ManagerTask task) {
        PackageManager pm = context.getPackageManager();

        try {
            // Without install permission the method logs and returns false, so startInstall can
            // move on to the session path.
            if (PackagePermissionUtil.canInstallPackages(context)) {
                if (!installWithPackageManager(context, task, 2, pm)) {
                    return false;
                }

                PackageManagerGroup.INSTANCE.i("BaseInstallProcess", "inner install end!" + task.packageName);
                return true;
            }

            PackageManagerGroup.INSTANCE.e("BaseInstallProcess", " can not inner install!pkg:" + task.packageName);
        } catch (IllegalArgumentException illegalArgumentException) {
            PackageManagerGroup.INSTANCE.e("BaseInstallProcess", "installPackage IllegalArgumentException ", illegalArgumentException);
        } catch (Throwable throwable) {
            PackageManagerGroup.INSTANCE.e("BaseInstallProcess", "inner install exception: ", throwable);
        }

        return false;
    }

    private static boolean installExistingPackage(Context context, ManagerTask task) {
        PackageManager pm = context.getPackageManager();

        try {
            // Success is reported at once with result 1, because the reflective call gives no
            // asynchronous result.
            Method method = PackageManager.class.getMethod("installExistingPackage", String.class);
            method.invoke(pm, task.packageName);
            PackageInstallCallback installCallback = new PackageInstallCallback(context, task);
            installCallback.onInstallResult(task.packageName, 1);
            PackageManagerGroup.INSTANCE.i("BaseInstallProcess", "installExistingPackage end!" + task.packageName);
            return true;
        } catch (Throwable throwable) {
            // Reflection wraps the target's exception in InvocationTargetException, so
            // NameNotFoundException is checked both directly and as the cause. The method still
            // returns true, so a missing package is reported as -2 instead of falling back to
            // another install path.
            if (throwable instanceof PackageManager.NameNotFoundException || throwable instanceof InvocationTargetException && throwable.getCause() instanceof PackageManager.NameNotFoundException) {
                PackageInstallCallback installCallback = new PackageInstallCallback(context, task);
                installCallback.onInstallResult(task.packageName, -2);
                return true;
            } else {
                PackageManagerGroup.INSTANCE.e("BaseInstallProcess", "installExistingPackage exception: ", throwable);
                return false;
            }
        }
    }

    public static void startInstall(Context context, ManagerTask task) {
        // Bit 1 enables the direct install and bit 2 enables the session install. If direct
        // install fails, the session path runs only for a single-APK task with bit 2 set;
        // otherwise the failure is reported as -10001.
        if ((task.flag & 1) == 1) {
            if (runInnerInstall(context, task)) {
                return;
            }

            if (context.getPackageName().equals(task.packageName)) {
                Intent intent = new Intent("PackageManager.action.CLIENT_SELF_INSTALL_EXECPTION");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }

            task.status = TaskStatus.NOT_HANDLER;
            if (!isMultiApkTask(task) && (task.flag & 2) == 2) {
                // errorRetry marks that this session install is a retry after the direct install
                // failed; control then falls through to installBySystemSession below.
                task.errorRetry = true;
            } else {
                PackageInstallCallback installCallback = new PackageInstallCallback(context, task);
                installCallback.onResult(task.packageName, -10001);
                return;
            }
        } else if ((task.flag & 2) != 2) {
            task.status = TaskStatus.NOT_HANDLER;
            PackageManagerGroup.INSTANCE.e("BaseInstallProcess", "can not find any install type for your task," + task.taskId);
            if (task.mode == 2) {
                if (PackageManagerImpl.getDefaultDeleteApkPolicy().canDeleteOnError(task, 3)) {
                    InstallFailedUtils.deleteApkFiles(context, task);
                }
            } else if (task.processType == ProcessType.INSTALL && task.mode == 1) {
                PackageTaskManager.getInstance().addUninstalledTask(context, task);
            }

            TaskStatusNotifier.getInstance(context).updateTaskStatus(task.packageName, 1, task.status, -10008, 5, task.taskId, ProcessType.INSTALL, ProcessType.INSTALL_EXISTING_PKG);
            return;
        }

        installBySystemSession(context, task);
    }

    private static boolean isMultiApkTask(ManagerTask task) {
        // Reads as (existing-package task with no APKs) ? false : (any of the three APK checks).
        // For example, one entry with module "base" and fileType 0 gives false. Adding a second
        // entry whose fileType is not 5 gives true.
        return task.processType == ProcessType.INSTALL_EXISTING_PKG && CollectionUtils.isEmpty(task.apkInfos) ? false : task.apkInfos.size() > 1 && 5 != task.apkInfos.get(1).fileType || task.apkInfos.size() > 0 && !"base".equals(task.apkInfos.get(0).moduleName) || task.apkInfos.size() > 0 && task.apkInfos.get(0).fileType != 0;
    }

    // Session install return values that are reported as failures, with their error codes
    private static void initErrorCodeMap() {
        errorCodeMap.put(2, -4);
        errorCodeMap.put(0, -10006);
        errorCodeMap.put(3, -10014);
        errorCodeMap.put(4, -10015);
        errorCodeMap.put(5, -10016);
        errorCodeMap.put(6, -10017);
        errorCodeMap.put(7, -10018);
        errorCodeMap.put(8, -10019);
        errorCodeMap.put(9, -10020);
        errorCodeMap.put(10, -10021);
        errorCodeMap.put(11, -10022);
    }

    public static void onInstallerActivityFailed(Context context, ManagerTask task) {
        // Mode 2 tasks may have their APK files deleted if the delete policy allows it for reason
        // 3. Mode 1 INSTALL tasks are kept as uninstalled tasks, and the status is then set to
        // NOT_HANDLER with -100015.
        PackageManagerGroup.INSTANCE.i("BaseInstallProcess", "startPackageInstallerActivityFailed pkg :" + task.packageName + ",returnCode:" + "-100015");
        if (task.mode == 2) {
            if (PackageManagerImpl.getDefaultDeleteApkPolicy().canDeleteOnError(task, 3)) {
                InstallFailedUtils.deleteApkFiles(context, task);
            }
        } else if (task.processType == ProcessType.INSTALL && task.mode == 1) {
            PackageTaskManager.getInstance().addUninstalledTask(context, task);
        }

        TaskStatusNotifier.getInstance(context).updateTaskStatus(task.packageName, 4, TaskStatus.NOT_HANDLER, -100015, 5, task.taskId, ProcessType.INSTALL, ProcessType.INSTALL_EXISTING_PKG);
    }

    private static void installBySystemSession(Context context, ManagerTask task) {
        task.lastInstallType = 2;
        // The session API is used from Android O (API 26) on, and only when the DeviceUtils check
        // is false; in every other case the installer activity is launched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !DeviceUtils.isXiaomiDevice()) {
            int result = ApiBridge.install(context, task);
            // -1 means no session could be made and is reported as -10002. Any other value goes
            // through errorCodeMap, like the SDK 24 path.
            if (-1 == result) {
                PackageManagerGroup.INSTANCE.e("BaseInstallProcess", "can not system session install! pkg: " + task.packageName);
                PackageInstallCallback installCallback = new PackageInstallCallback(context, task);
                installCallback.onResult(task.packageName, -10002);
            } else {
                handleInstallResult(context, task, result);
            }
        } else {
            startPackageInstallerActivity(context, task);
        }

    }

    private static void startPackageInstallerActivity(Context context, ManagerTask task) {
        // Stays empty when the task has no APK entries, as with an existing-package install, so
        // the activity then works from the package name.
        String packagePath = "";
        if (!CollectionUtils.isEmpty(task.apkInfos)) {
            packagePath = task.apkInfos.get(0).filePath;
        }

        PackageManagerGroup.INSTANCE.i("BaseInstallProcess", " system install:" + task.packageName + "," + packagePath);
        Intent intent = new Intent(context, PackageInstallerActivity.class);
        intent.putExtra("install_path", packagePath);
        intent.putExtra("install_packagename", task.packageName);
        intent.putExtra("install_taskId", task.taskId);
        intent.putExtra("install_existing", task.processType == ProcessType.INSTALL_EXISTING_PKG);
        intent.putExtra("install_change_backup_path", task.retryBackupPath);
        intent.setFlags(402653184);

        try {
            Message message = PackageInstallerActivityOverTimeHandler.getInstance(context).obtainMessage();
            // The message code is derived from the package name for existing-package tasks and
            // from the APK path otherwise. This gives each task its own code even when the path is
            // empty.
            message.what = task.processType == ProcessType.INSTALL_EXISTING_PKG ? ("hwInstallExisting:" + task.packageName).hashCode() : packagePath.hashCode();
            message.obj = task;
            // The timeout is 5000 ms, or 2000 ms from Android Q (API 29) on.
            int delay = 5000;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                delay = 2000;
            }

            // The timeout message is queued before the activity is started, so it is already
            // pending when the installer activity comes up.
            PackageInstallerActivityOverTimeHandler.getInstance(context).sendMessageDelayed(message, (long)delay);
            context.startActivity(intent);
        } catch (ActivityNotFoundException activityNotFoundException) {
            // No activity could handle the intent, so the task is failed through the same path as
            // an installer activity that fails to start.
            PackageManagerGroup.INSTANCE.e("BaseInstallProcess", "can not start install !", activityNotFoundException);
            onInstallerActivityFailed(context, task);
        }

    }

    static {
        // Runs when the class loads, so errorCodeMap is complete before the first install result
        // is checked.
        initErrorCodeMap();
    }
}
