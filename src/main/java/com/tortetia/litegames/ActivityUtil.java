/*
 * Static helpers for Android activities, sharing process-wide state through static flags.
 * findActivity unwraps ContextWrapper chains, and isActivityUnavailable, getValidContext and
 * registerReceiverSafely build on it to turn away finishing or destroyed activities. The
 * foreground checks ask ActivityManager for the most recent task or for the running processes and
 * compare package or process names, also accepting the HMS package from HMSPackageUtils as a
 * match. Portrait orientation is forced on non-tablet devices unless the activity class is exempt
 * or sits under one of several excluded package prefixes. A random string is also generated lazily
 * and persisted in shared preferences.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;
import com.huawei.appmarket.support.storage.BaseSharedPref;
import com.huawei.appmarket.support.storage.SharedPreferencesWrapper2;
import com.huawei.fastapp.utils.CollectionUtils;

import java.util.HashSet;
import java.util.List;
import com.huawei.appmarket.support.util.HMSPackageUtils;

/**
 * 这是Activity管理功能的工具类。
 * 它支持诸如查找应用程序是否在前台或特定Activity是否为最顶部Activity等功能。
 */
public abstract class ActivityUtil {
    /**
     *  约束标志
     */
    private static boolean restricted;

    /**
     * Read through isOrientationLocked; being static, one value holds for the whole process.
     */
    private static boolean orientationLocked;

    /**
     * Fully qualified activity class names that setPortraitOrientation skips when called with
     * check set to true; adding the same name twice keeps one entry.
     */
    private static HashSet<String> orientationExemptClasses = new HashSet<>();

    /**
     * Changed by setForegroundOnly and read by getForegroundOnly and isForegroundOnlyContext;
     * MiniGameLoginFlow only opens its not-supported page while this is true.
     */
    private static boolean foregroundOnly = false;

    /**
     * The name must equal the activity's Class.getName(), with $ for nested classes, or the
     * exemption never matches.
     */
    public static void addOrientationExemption(String fqcnOfActivity) {
        orientationExemptClasses.add(fqcnOfActivity);
    }

    /**
     * 使用Context查找Activity实例
     *
     * @param context
     *            上下文
     * @return Activity实例
     */
    public static Activity findActivity(Context context) {
        // 当context为ContextWrapper的实例时
        while (context instanceof ContextWrapper) {
            // An Activity is itself a ContextWrapper, so this test has to come before unwrapping;
            // a chain ending in a non-wrapper context yields null.
            if (context instanceof Activity) {
                // 类型转换
                return (Activity) context;
            }
            // 获取下一个baseContext
            context = ((ContextWrapper) context).getBaseContext();
        }
        // 当没有找到Activity实例时返回null
        return null;
    }

    /**
     * The activity itself while it is usable, otherwise null (also for a null activity).
     */
    public static Context getValidContext(Activity activity) {
        // A null activity, or one that is finishing or destroyed, gives null; otherwise the same
        // object comes back.
        return isActivityUnavailable(activity) ? null : activity;
    }

    /**
     * Plain cast of the system service, used by every task and process query in this class.
     */
    private static ActivityManager getActivityManager(Context context) {
        return (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    public static String getPart2Key() {
        // Uses the same preference file and key on each call, so after the first generation the
        // stored value is returned every time.
        BaseSharedPref sharedPref = new SharedPreferencesWrapper2("gamebox_params_part_2");
        String part2Key = sharedPref.getString("part_2", null);

        // Null and empty both count as missing, so an empty stored value is replaced by a fresh
        // one.
        if (!TextUtils.isEmpty(part2Key)) {
            return part2Key;
        } else {
            // A new 16-character string from CryptoUtils is stored before being returned, so later
            // calls read it back.
            part2Key = CryptoUtils.randomString(16);
            sharedPref.putString("part_2", part2Key);
            return part2Key;
        }
    }

    /**
     * A non-null context that does not unwrap to an Activity, such as the application context,
     * counts as available.
     */
    public static boolean isActivityUnavailable(Context context) {
        if (context == null) {
            return true;
        }

        Activity activity = findActivity(context);
        // Either state makes the activity unfit for showing UI or registering receivers, so both
        // are rejected.
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            AppLogger2.logWarning("ActivityUtil", "activity has bean finished, " + "cannot instance:" + activity);
            return true;
        }

        return false;
    }

    public static boolean getForegroundOnly() {
        return foregroundOnly;
    }

    /**
     * 判断应用程序是否在前台
     *
     * @param context
     *            当前上下文
     * @return 如果应用程序在前台返回true，否则返回false
     */
    public static boolean isAppInForeground(Context context) {
        // 检查context是否为null
        if (context == null) {
            return false;
        }

        // 获取当前应用程序的包名
        String packageName = context.getPackageName();

        // 获取前台任务
        List<ActivityManager.RunningTaskInfo> taskInfos = getActivityManager(context).getRunningTasks(1);
        // 当前台任务不为空时
        if (!CollectionUtils.isEmpty(taskInfos)) {
            // 获取最顶部的Activity
            ComponentName topActivity = taskInfos.get(0).topActivity;
            // 获取最顶部Activity的包名
            if (topActivity != null) {
                // getRunningTasks(1) yields at most one task; a match means this app's package
                // owns the top activity of that task.
                String top = topActivity.getPackageName();
                // 当前包名不为空且与最顶部Activity的包名相同时返回true
                if (!TextUtils.isEmpty(top) && top.equals(packageName)) {
                    return true;
                }
            } else {
                return false;
            }
        }
        // Reached for an empty task list or when the top package differs.
        return false;
    }

    /**
     *
     * 以参数的形式提供包名的数组来判断最顶部Activity是否在其中
     *
     * @param context
     *            当前上下文
     * @param packageNames
     *            包名数组
     * @return 如果最顶部Activity在包名数组中返回true，否则返回false
     */
    public static boolean isTopActivityInList(Context context, String[] packageNames) {
        // 检查context或packageNames是否为null
        if (context == null || ArrayUtils.isNullOrEmpty(packageNames)) {
            // A null context or a null or empty array gives false before any system query is made.
            return false;
        }

        // 获取前台任务
        List<ActivityManager.RunningTaskInfo> recentTaskInfos = getActivityManager(context).getRunningTasks(1);

        // 当前台任务不为空时
        if (!CollectionUtils.isEmpty(recentTaskInfos)) {
            // 获取最顶部的Activity
            ComponentName componentName = recentTaskInfos.get(0).topActivity;

            // 获取最顶部Activity的包名
            if (componentName != null) {
                String topPackage = componentName.getPackageName();

                // 遍历包名数组
                for (String pkg : packageNames) {
                    // 当前包名与最顶部Activity的包名相同时返回true
                    if (pkg.equals(topPackage)) {
                        // Exact, case-sensitive match; entries must be non-null because equals is
                        // called on each one.
                        return true;
                    }
                }

                // 如果最顶部Activity是宿主应用程序，则返回true
                if (HMSPackageUtils.getHmsPackageName(context).equals(topPackage)) {
                    // The HMS package matches even when absent from the array, e.g. top package
                    // equal to the HMS name with packageNames {"a.b"} still returns true.
                    return true;
                }
            } else {
                return false;
            }
        }
        return false;
    }

    public static boolean isNotTabletDevice() {
        // Delegates to DeviceInfoUtil2.isPad; setPortraitOrientation uses it to leave tablets free
        // to rotate.
        return !DeviceInfoUtil2.isPad();
    }

    public static boolean isRestricted() {
        return restricted;
    }

    public static boolean isForegroundOnlyContext(Context context) {
        // The context argument does not affect the result; only the shared foregroundOnly flag is
        // returned.
        return getForegroundOnly();
    }



    /**
     *
     * 以参数的形式提供应用程序进程列表来判断最顶部进程是否在其中
     *
     * @param context
     *            当前上下文
     * @param packageNames
     *            包名数组
     * @return 如果最顶部进程在包名数组中返回true，否则返回false
     */
    public static boolean isProcessInList(Context context, String[] packageNames) {
        // 检查context或packageNames是否为null
        if (context == null || ArrayUtils.isNullOrEmpty(packageNames)) {
            return false;
        }

        // 获取正在运行的应用程序进程信息
        List<ActivityManager.RunningAppProcessInfo> procList = getActivityManager(context).getRunningAppProcesses();
        // Stays empty when no process reports IMPORTANCE_FOREGROUND.
        String topActivityName = "";

        if (procList == null) {
            return false;
        }
        // 遍历正在运行的应用程序进程信息
        for (ActivityManager.RunningAppProcessInfo appProcess : procList) {
            // The first foreground process in list order wins; any later foreground processes are
            // ignored.
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                // Compared with equals, so a process named pkg:remote does not match an entry pkg.
                topActivityName = appProcess.processName;
                break;
            }
        }

        // 遍历包名数组
        for (String packageName : packageNames) {
            // 如果当前进程在包名数组中，返回true
            if (packageName.equals(topActivityName)) {
                return true;
            }
        }
        // 如果最顶部进程是宿主应用程序，则返回true
        if (topActivityName.equals(HMSPackageUtils.getHmsPackageName(context))) {
            // Same HMS exception as in isTopActivityInList.
            return true;
        }

        // 如果当前进程不在包名数组中，返回false
        return false;
    }

    public static boolean isOrientationLocked() {
        return orientationLocked;
    }

    /**
     * 判断特定Activity是否为最顶部Activity
     *
     * @param activity
     *            当前Activity
     * @return 如果该Activity是最顶部Activity返回true。
     */
    public static boolean isTopActivity(Activity activity) {
        // 检查activity是否为null
        if (activity == null) {
            AppLogger2.logError("ActivityUtil", "isTopActivity, activity is null");
            return false;
        }

        // 获取前台任务
        List<ActivityManager.RunningTaskInfo> list = getActivityManager(activity).getRunningTasks(1);
        // Class names are compared, not instances, so another instance of the same activity class
        // on top also gives true.
        if (!CollectionUtils.isEmpty(list)) {
            // 比较最顶部Activity的类名与当前Activity的类名是否相同
            return list.get(0).topActivity.getClassName().equals(activity.getClass().getName());
        }
        return false;
    }

    public static void setPortraitOrientationChecked(Activity activity) {
        // Applies the exemption set; calling setPortraitOrientation with false ignores it but
        // still skips the excluded package prefixes.
        setPortraitOrientation(activity, true);
    }

    /**
     * 特定Activity的竖屏功能。
     *
     * @param activity 当前Activity 
     * @param check 是否跳过豁免列表中的Activity
     */
    public static void setPortraitOrientation(Activity activity, boolean check) {
        // 检查activity是否为null
        if (activity == null) {
            return;
        }

        // The lookup uses the runtime class name, so a subclass of an exempt activity is not
        // itself exempt.
        if (check && orientationExemptClasses.contains(activity.getClass().getName())) {
            return;
        }

        // 检查当前Activity是否是在指定包名下
        if (activity.getClass().getName().startsWith("com.huawei.hms")
            || activity.getClass().getName().startsWith("com.huawei.fastapp")
            || activity.getClass().getName().startsWith("com.huawei.android.hms")
            || activity.getClass().getName().startsWith("com.huawei.quickgame")) {
            // Activities under these prefixes are never forced to portrait, whatever the value of
            // check.
            return;
        }

        // 当不是平板电脑设备时竖屏显示
        try {
            // On tablets the requested orientation is left as it is; nothing is reset.
            if (isNotTabletDevice()) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
            // setRequestedOrientation can throw for some activities; any exception is logged and
            // the orientation stays unchanged.
            AppLogger2.logError("ActivityUtil", "Only fullscreen activities can request orientation");
        }
    }

    /**
     * 安全注册BroadcastReceiver
     *
     * @param context
     *            Activity的上下文
     * @param intentFilter
     *            要注册的IntentFilter
     * @param receiver
     *            要注册的广播接收器
     */
    public static void registerReceiverSafely(Context context, IntentFilter intentFilter, BroadcastReceiver receiver) {
        // 检查intentFilter或receiver是否为null
        if (intentFilter == null || receiver == null) {
            return;
        }

        // 检查当前Activity是否可用
        if (isActivityUnavailable(context)) {
            // Rejects a null context as well as a finishing or destroyed activity, so the
            // registerReceiver call below always gets a non-null context.
            return;
        }

        try {
            // 注册广播接收器
            context.registerReceiver(receiver, intentFilter);
        } catch (IllegalArgumentException e) {
            // Only IllegalArgumentException is caught; other exceptions reach the caller.
            AppLogger2.logWarning("ActivityUtil", "registerReceiver error:" + e.toString());
        }
    }

    public static void setForegroundOnly(boolean foregroundOnly) {
        ActivityUtil.foregroundOnly = foregroundOnly;
    }

    public static void setRestricted(boolean restricted) {
        ActivityUtil.restricted = restricted;
    }

    /**
     * 安全注销BroadcastReceiver
     *
     * @param context
     *            Activity的上下文
     * @param receiver
     *            要注销的广播接收器
     */
    public static void unregisterReceiverSafely(Context context, BroadcastReceiver receiver) {
        // 检查context或receiver是否为null
        if (receiver == null || context == null) {
            // Unlike registration, there is no finishing or destroyed check, so receivers can
            // still be unregistered while an activity tears down.
            return;
        }
        try {
            // 注销广播接收器
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // Unregistering a receiver that was never registered or already removed throws
            // IllegalArgumentException, which is logged and ignored.
            AppLogger2.logWarning("ActivityUtil", "unregisterReceiver error:" + e.toString());
        }
    }
}
