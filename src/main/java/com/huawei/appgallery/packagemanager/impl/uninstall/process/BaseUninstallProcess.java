/*
 * Runs the uninstall for one ManagerTask, choosing between an in-process deletion request and
 * launching PackageUninstallerActivity according to the task's flag bits. startUninstall marks the
 * task UNINSTALLING and tries tryInnerUninstall when bit 1 is set. It falls back to
 * startSystemUninstall only when bit 2 is also set; otherwise it reports failure through
 * TaskStatusNotifier. The outcome of a started uninstall arrives later through an observer, the
 * silent-uninstall receiver or the activity, never through a return value here.
 */
package com.huawei.appgallery.packagemanager.impl.uninstall.process;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appgallery.packagemanager.api.bean.ProcessType;
import com.huawei.appgallery.packagemanager.api.bean.TaskStatus;
import com.huawei.appgallery.packagemanager.impl.base.PackageInstallerActivityOverTimeHandler;
import com.huawei.appgallery.packagemanager.impl.uninstall.control.PackageUninstallObserver;
import com.tortetia.litegames.PackageManagerGroup;
import com.tortetia.litegames.TaskStatusNotifier;
import com.tortetia.litegames.UninstallCapability;

import java.lang.reflect.Method;

public abstract class BaseUninstallProcess {
    /**
     * Returns true as soon as a deletion request has been handed off, not when the package is
     * gone. Returns false when neither check passes or the request throws. With the uninstall
     * capability on Android O or later, the request becomes a broadcast to the package installer.
     * An app that only installed the package, without the capability, always takes the reflective
     * call.
     */
    private static boolean tryInnerUninstall(Context context, ManagerTask taskInfo) {
        PackageManagerGroup.INSTANCE.i("BaseUnInstallProcess", "innerUninstall begin!! task:" + taskInfo.packageName);
        boolean isSystemApp = UninstallCapability.hasUninstallCapability(context);
        boolean isInstalledByThisApp = isInstalledByThisApp(context, taskInfo.packageName);
        if (!isSystemApp && !isInstalledByThisApp) {
            //no uninstall capability and not installed by this app
            PackageManagerGroup.INSTANCE.e("BaseUnInstallProcess", "BaseUnInstallProcess can not inner innerUninstall!pkg:" + taskInfo.packageName);
            return false;
        }
        // Only the reflective call uses flags; the silent request carries the all-users choice as
        // an intent extra instead.
        int flags = 0;
        if (taskInfo.uninstallForAllUser) {
            // hidden PackageManager flag for deleting the package for all users
            flags = 2;
        }
        try {
            PackageManager packageManger = context.getPackageManager();
            if (isSystemApp && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                SilentUninstallRequester.sendSilentUninstallRequest(context, taskInfo);
            } else {
                // deletePackage(String, IPackageDeleteObserver, int) is not in the public SDK, so
                // it is looked up by reflection. A missing method or an exception thrown inside
                // the call lands in a catch below and gives false.
                Method method = PackageManager.class.getMethod("deletePackage", new Class[]{String.class, IPackageDeleteObserver.class, Integer.TYPE});
                PackageUninstallObserver observer = new PackageUninstallObserver(context, taskInfo);
                method.invoke(packageManger, taskInfo.packageName, observer, flags);
            }
            PackageManagerGroup.INSTANCE.i("BaseUnInstallProcess", "innerUninstall end!" + taskInfo.packageName);
        } catch (IllegalArgumentException e) {
            PackageManagerGroup.INSTANCE.e("BaseUnInstallProcess", "innerUninstall IllegalArgumentException", e);
            PackageManagerGroup.INSTANCE.e("BaseUnInstallProcess", "innerUninstall failed!!!!!!!");
            return false;
        } catch (Throwable e) {
            PackageManagerGroup.INSTANCE.e("BaseUnInstallProcess", "innerUninstall exception: ", e);
            PackageManagerGroup.INSTANCE.e("BaseUnInstallProcess", "innerUninstall failed!!!!!!!");
            return false;
        }
        return true;
    }

    /**
     * True only when the installer recorded for pkg equals this app's own package name. A null or
     * empty installer, or a lookup that throws (for example for a package that is not installed),
     * gives false.
     */
    private static boolean isInstalledByThisApp(Context context, String pkg) {
        String installerPackageName;
        try {
            installerPackageName = context.getPackageManager().getInstallerPackageName(pkg);
        } catch (IllegalArgumentException e) {
            PackageManagerGroup.INSTANCE.i("BaseUnInstallProcess", "getInstallerPackageName IllegalArgumentException!");
            installerPackageName = null;
        } catch (Exception e) {
            PackageManagerGroup.INSTANCE.i("BaseUnInstallProcess", "getInstallerPackageName exception: " + e.getMessage());
            installerPackageName = null;
        }
        if (TextUtils.isEmpty(installerPackageName) || !installerPackageName.equals(context.getPackageName())) {
            return false;
        }
        return true;
    }

    /**
     * Reports the task as NOT_HANDLER with return code -5. It serves both a failed activity start
     * and an inner attempt that failed without bit 2 set, and UninstallDispatcher also calls it.
     */
    public static void notifyStartActivityFailed(Context context, ManagerTask task) {
        PackageManagerGroup.INSTANCE.i("BaseUnInstallProcess", "startPackageUninstallerActivityFailed pkg :" + task.packageName + ",returnCode:" + -5);
        TaskStatusNotifier.getInstance(context).updateTaskStatus(task.packageName, 9, TaskStatus.NOT_HANDLER, -5, 5, task.taskId, ProcessType.UNINSTALL);
    }

    private static void startSystemUninstall(Context context, ManagerTask taskInfo) {
        PackageManagerGroup.INSTANCE.i("BaseUnInstallProcess", "systemUninstall begin,task:" + taskInfo.packageName);
        try {
            Intent uninstallIntent = new Intent(context, PackageUninstallerActivity.class);
            uninstallIntent.putExtra("uninstall_packagename", taskInfo.packageName);
            uninstallIntent.putExtra("uninstall_for_all_user", taskInfo.uninstallForAllUser);
            uninstallIntent.putExtra("uninstall_taskId", taskInfo.taskId);
            uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

            // msg.what is packageName.hashCode(), the same value
            // PackageUninstallerActivity.onCreate removes. If the activity has not started within
            // 5 seconds, the overtime handler receives the task as msg.obj. Posting before
            // startActivity ensures the message already exists when onCreate tries to remove it.
            Message msg = PackageInstallerActivityOverTimeHandler.getInstance(context).obtainMessage();
            msg.what = taskInfo.packageName.hashCode();
            msg.obj = taskInfo;
            PackageInstallerActivityOverTimeHandler.getInstance(context).sendMessageDelayed(msg, 5 * 1000);

            context.startActivity(uninstallIntent);
        } catch (ActivityNotFoundException e) {
            PackageManagerGroup.INSTANCE.e("BaseUnInstallProcess", "can not start uninstall !", e);
            notifyStartActivityFailed(context, taskInfo);
        }
    }

    /**
     * Trace by flag: 3 tries inner first and, if that fails, opens the system uninstaller; 2 opens
     * the system uninstaller directly; 1 reports failure if inner fails; 0 (no bit set) reports
     * code -10004 without trying anything.
     */
    public static void startUninstall(Context context, ManagerTask task) {
        int method = 0;
        task.status = TaskStatus.UNINSTALLING;
        // flag bit 1: inner uninstall, flag bit 2: system uninstall
        if ((task.flag & 1) == 1) {
            method = 1;
            if (tryInnerUninstall(context, task)) {
                return;
            }
            task.status = TaskStatus.NOT_HANDLER;
            if ((task.flag & 2) == 2) {
                method = 2;
            } else {
                notifyStartActivityFailed(context, task);
                return;
            }
        } else if ((task.flag & 2) == 2) {
            method = 2;
        } else {
            task.status = TaskStatus.NOT_HANDLER;
            PackageManagerGroup.INSTANCE.i("BaseUnInstallProcess", "can not find any uninstall type for your task," + task.packageName);
            TaskStatusNotifier.getInstance(context).updateTaskStatus(task.packageName, 6, task.status, -10004, 5, task.taskId, ProcessType.UNINSTALL);
            return;
        }
        if (method == 2) {
            startSystemUninstall(context, task);
        }
    }
}
