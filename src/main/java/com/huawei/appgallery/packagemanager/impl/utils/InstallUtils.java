/*
 * Decides whether installing a package should wait because the user is busy with it, and reports
 * the reason through an InstallCallback. isTaskBlocked reads bits of the task's flag and, for each
 * set bit, runs one probe: top task, game space, foreground process, package importance via
 * reflection, or device music plus foreground. Every probe reads live ActivityManager or device
 * state and keeps nothing between calls.
 */
package com.huawei.appgallery.packagemanager.impl.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.hihonor.android.app.ActivityManagerEx;
import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appgallery.packagemanager.impl.install.control.InstallCallback;
import com.tortetia.litegames.DeviceInfo2;
import com.tortetia.litegames.DeviceStateKit;
import com.tortetia.litegames.PackageManagerGroup;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public abstract class InstallUtils {
    /**
     * Uses the ActivityManagerEx class from one package on SDK 33 and above and the same-named
     * class from another package below that; any Throwable, including a linkage error when the
     * class is absent, yields false.
     */
    public static boolean isGameSpaceRunning() {
        try {
            if (DeviceInfo2.getInstance().getSdkVersion() >= 33) {
                return ActivityManagerEx.isInGameSpace(ActivityManagerEx.getLastResumedActivity().packageName);
            }
            return com.huawei.android.app.ActivityManagerEx.isInGameSpace(com.huawei.android.app.ActivityManagerEx.getLastResumedActivity().packageName);
        } catch (Throwable e) {
            PackageManagerGroup.INSTANCE.i("InstallUtils", "can not get Game running status: " + e.toString());
            return false;
        }
    }

    /**
     * Music active somewhere on the device is not enough: the package itself must also have a
     * foreground process, though nothing here checks which app is playing.
     */
    public static boolean isMusicPlaying(Context context, String packageName) {
        if (!DeviceStateKit.isMusicActive(context)) {
            PackageManagerGroup.INSTANCE.i("InstallUtils", "no music playing, packageName: " + packageName);
            return false;
        } else if (isAppForeground(context, packageName)) {
            return true;
        } else {
            PackageManagerGroup.INSTANCE.i("InstallUtils", "app is not running foreground service, packageName: " + packageName);
            return false;
        }
    }

    /**
     * Checks run in a fixed order and the first match wins: the callback fires once with that
     * check's code and the method returns true, while no match returns false with no callback. For
     * example, flag 72 (bits 8 and 64) with the app not on top, but music active and the app in
     * the foreground, reports -10012.
     */
    public static boolean isTaskBlocked(Context context, ManagerTask task, InstallCallback installCallback) {
        if ((task.flag & 8) == 8 && isAppOnTop(context, task.packageName)) {
            PackageManagerGroup.INSTANCE.i("InstallUtils", "app is using:" + task.packageName);
            installCallback.onResult(task.packageName, -10009);
            return true;
        } else if ((task.flag & 32) == 32 && isGameSpaceRunning()) {
            PackageManagerGroup.INSTANCE.i("InstallUtils", "game is runing: " + task.packageName);
            installCallback.onResult(task.packageName, -10011);
            return true;
        } else if ((task.flag & 128) == 128 && isAppForeground(context, task.packageName)) {
            PackageManagerGroup.INSTANCE.i("InstallUtils", "navigation app is using: " + task.packageName);
            installCallback.onResult(task.packageName, -10013);
            return true;
        } else if ((task.flag & 2048) == 2048 && isWebViewAppActive(context, task.packageName)) {
            PackageManagerGroup.INSTANCE.i("InstallUtils", "webView app is using: " + task.packageName);
            installCallback.onResult(task.packageName, -10013);
            return true;
        } else if ((task.flag & 64) != 64 || !isMusicPlaying(context, task.packageName)) {
            return false;
        } else {
            PackageManagerGroup.INSTANCE.i("InstallUtils", "music is playing: " + task.packageName);
            installCallback.onResult(task.packageName, -10012);
            return true;
        }
    }

    public static boolean isAppOnTop(Context context, String pkgName) {
        // getRunningTasks(1) returns at most the most recent task, so only its top activity is
        // compared.
        List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) context.getSystemService("activity")).getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        String topActivityPkgName = tasks.get(0).topActivity.getPackageName();
        if (TextUtils.isEmpty(topActivityPkgName) || !topActivityPkgName.equals(pkgName)) {
            return false;
        }
        return true;
    }

    public static boolean isAppForeground(Context context, String packageName) {
        List<ActivityManager.RunningAppProcessInfo> appProcesses = null;
        // A null context or an empty name yields false without querying the system.
        if (!(context == null || TextUtils.isEmpty(packageName))) {
            ActivityManager am = (ActivityManager) context.getSystemService("activity");
            if (am != null) {
                appProcesses = am.getRunningAppProcesses();
            }
            if (appProcesses == null) {
                PackageManagerGroup.INSTANCE.d("InstallUtils", "appProcess is null");
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                boolean find = false;
                for (String pkg : appProcess.pkgList) {
                    if (packageName.equals(pkg)) {
                        find = true;
                        break;
                    }
                }
                if (find) {
                    // 100 and 125 are IMPORTANCE_FOREGROUND and IMPORTANCE_FOREGROUND_SERVICE; a
                    // match with any other importance does not end the scan, so another process of
                    // the same package can still count.
                    if (appProcess.importance == 125 || appProcess.importance == 100) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean isWebViewAppActive(Context context, String packageName) {
        if (!(context == null || TextUtils.isEmpty(packageName))) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
            if (activityManager == null) {
                PackageManagerGroup.INSTANCE.d("InstallUtils", "activityManager is null");
                return false;
            }
            try {
                // getPackageImportance is called by reflection, so a missing method or a failing
                // call is caught below and the result becomes false.
                Object importance = ActivityManager.class.getMethod("getPackageImportance", String.class)
                        .invoke(activityManager, packageName);
                // The same two foreground levels count as active; a result that is not an Integer
                // falls through to false.
                if (importance instanceof Integer) {
                    int level = ((Integer) importance).intValue();
                    if (level == 125 || level == 100) {
                        return true;
                    }
                    return false;
                }
            } catch (NoSuchMethodException e) {
                PackageManagerGroup.INSTANCE.e("InstallUtils", e.toString());
            } catch (IllegalAccessException e) {
                PackageManagerGroup.INSTANCE.e("InstallUtils", e.toString());
            } catch (InvocationTargetException e) {
                PackageManagerGroup.INSTANCE.e("InstallUtils", e.toString());
            }
        }
        return false;
    }
}
