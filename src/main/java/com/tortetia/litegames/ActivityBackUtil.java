/*
 * Handles the back key for activities opened from a notification. onBackKeyPressed reads the
 * intent extras, finishes the activity, and then calls returnToPreviousTask to bring the user back
 * to this app's main task. findRecentTask scans the recent tasks and skips the home screen's task.
 * resolveTaskInfo accepts only a task that resolves into this app's package and matches the main
 * task id, and resumeTask then moves that task to the front or restarts its intent. When no such
 * task exists, the market activity or the app's launch intent is started instead. The class also
 * maps total device memory to a level and opens the market activity with a back-to-market request.
 */
package com.tortetia.litegames;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.view.KeyEvent;

import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.framework.util.TaskDescription;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.common.protocol.AppActivityProtocol;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.List;

public abstract class ActivityBackUtil {
    /**
     * Resolves a copy of the task's intent, with componentName applied when non-null. Returns null
     * unless it resolves to an activity of this app's own package and persistentId equals
     * AppFrameworkUtils.getMainTaskId(). The result keeps the caller's original intent, not the
     * resolved copy.
     */
    private static TaskDescription resolveTaskInfo(int taskId, int persistentId, Intent intent, ComponentName componentName) {
        // The copy takes the component override and the flag changes used only for resolving, so
        // the check leaves the intent passed in untouched.
        Intent taskIntent = new Intent(intent);
        if (componentName != null) {
            taskIntent.setComponent(componentName);
        }
        PackageManager packageManager = ApplicationWrapper.getInstance().getContext().getPackageManager();
        taskIntent.setFlags((taskIntent.getFlags() & ~Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        // With flags 0 this returns null when no activity matches, which rejects this task and
        // lets findRecentTask move on to the next one.
        ResolveInfo resolveInfo = packageManager.resolveActivity(taskIntent, 0);
        if (resolveInfo == null) {
            return null;
        }
        ActivityInfo activityInfo = resolveInfo.activityInfo;
        String packageName = activityInfo.packageName;
        if (!packageName.equals(ApplicationWrapper.getInstance().getContext().getPackageName())) {
            return null;
        }
        // Tasks of this app other than the main task are rejected as well, so findRecentTask keeps
        // scanning past them.
        if (AppFrameworkUtils.getMainTaskId() != persistentId) {
            return null;
        }
        return new TaskDescription(taskId, persistentId, resolveInfo, intent, packageName);
    }

    /**
     * 得到内存级别
     *
     * @return
     */
    public static int getMemoryLevel() {
        // Steps by the total memory reported by DeviceUtil: up to 512 MiB gives 6, up to 1 GiB
        // gives 10, up to 1.5 GiB gives 12, up to 2 GiB gives 15, and anything larger gives 18.
        // For example, 768 MiB fails the first test and passes the second, giving 10.
        long rom = DeviceUtil.getTotalMem(ApplicationWrapper.getInstance().getContext());
        if (rom <= 512L * 1024 * 1024) {
            return 6;
        }
        if (rom <= 1024L * 1024 * 1024) {
            return 10;
        }
        // The 1.5 factor makes this a double comparison, so rom is widened to double and the bound
        // is exactly 1536 MiB.
        if (rom <= 1.5 * 1024 * 1024 * 1024) {
            return 12;
        }
        if (rom <= 2L * 1024 * 1024 * 1024) {
            return 15;
        }
        return 18;
    }

    /**
     * Returns the first of at most 21 recent tasks, in the order ActivityManager lists them, that
     * is not the home screen's task and that resolveTaskInfo accepts. It returns null when the
     * list is null, when nothing matches, or on a platform at or below HONEYCOMB once a non-home
     * task is reached.
     */
    @SuppressLint("NewApi")
    private static TaskDescription findRecentTask(PackageManager pm, ActivityManager mAm) {
        List<ActivityManager.RecentTaskInfo> list = mAm.getRecentTasks(21,2);
        if (list == null) {
            return null;
        }

        int N = list.size();
        // The home activity is resolved once here so that each isSameActivity call can reuse it
        // instead of resolving it again.
        ActivityInfo ai = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_HOME).resolveActivityInfo(pm, 0);
        for (int i = 0; i < N; i++) {
            ActivityManager.RecentTaskInfo ti = list.get(i);
            // Applies origActivity the same way resolveTaskInfo does, so the home check looks at
            // the same component that resolution will use.
            Intent intent = new Intent(ti.baseIntent);
            if (ti.origActivity != null) {
                intent.setComponent(ti.origActivity);
            }
            if (isSameActivity(pm, intent.getComponent(), ai)) {
                continue;
            }

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                TaskDescription item = resolveTaskInfo(ti.id,
                        ti.persistentId,ti.baseIntent, ti.origActivity);
                if (item != null) {
                    return item;
                }
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * 返回应用市场打开的activity
     *
     * @param act 父级页面
     */
    public static void backToMarket(Activity act) {
        // Starts the page registered as market.activity with page index 0 and the back-to-market
        // flag set; a null activity is only logged.
        if(act == null) {
            AppLogger2.logWarning("ActivityBackUtil","goBackMarketActivity activity is null");
            return;
        }

        final AppActivityProtocol.Request request = new AppActivityProtocol.Request();
        request.setPageIndex(0);
        request.setBackToMarket(true);

        final AppActivityProtocol protocol = new AppActivityProtocol();
        protocol.setRequest(request);
        final LaunchRequest launchRequest = new LaunchRequest("market.activity", protocol);
        Launcher2.getInstance().start(act, launchRequest);
    }

    /**
     * Finds this app's main task and resumes it. Without one, it starts the market activity if the
     * caller came from it, and otherwise the package's launch intent from the application context.
     * Start failures are logged and swallowed.
     */
    private static void returnToPreviousTask(Activity activity, boolean isFromMarketActivity) {
        PackageManager packageManager = ApplicationWrapper.getInstance().getContext().getPackageManager();
        ActivityManager acm = (ActivityManager) ApplicationWrapper.getInstance().getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        TaskDescription td = findRecentTask(packageManager, acm);
        if (td == null) {
            AppLogger2.logInfo("ActivityBackUtil", "TaskDescription td is null");
            if (isFromMarketActivity) {
                // No protocol is attached here, unlike the request built in backToMarket.
                final LaunchRequest launchRequest = new LaunchRequest("market.activity", null);
                try {
                    Launcher2.getInstance().start(activity, launchRequest);
                } catch (Exception e) {
                    AppLogger2.logWarning("ActivityBackUtil", "startActivity error");
                }
            } else {
                Intent intent = packageManager.getLaunchIntentForPackage(ApplicationWrapper.getInstance()
                        .getContext().getPackageName());
                if (intent != null) {
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                }
                if (intent != null) {
                    try {
                        ApplicationWrapper.getInstance().getContext().startActivity(intent);
                    } catch (Exception e) {
                        AppLogger2.logWarning("ActivityBackUtil", "startActivity error");
                    }
                }
            }

            return;
        }
        resumeTask(acm, td);
    }

    /**
     * True only when componentName matches the home activity in both package and class name. A
     * null ai is resolved again, and a home activity that still cannot be resolved gives false.
     */
    private static boolean isSameActivity(PackageManager pm, ComponentName componentName, ActivityInfo ai) {
        if (ai == null) {
            ai = new Intent(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_HOME).resolveActivityInfo(pm, 0);
        }
        if (ai != null && ai.packageName.equals(componentName.getPackageName()) && ai.name.equals(componentName.getClassName())) {
            return true;
        }
        return false;
    }

    /**
     * Consumes the key and returns true only for KEYCODE_BACK on an activity whose intent has
     * activity_open_from_notification_flag set. Every other case returns false, so the caller's
     * normal back handling runs.
     */
    public static boolean onBackKeyPressed(int keyCode, KeyEvent event, Activity activity) {
        boolean isFromNotification = false;
        boolean isFromMarketActivity = false;
        if (KeyEvent.KEYCODE_BACK == keyCode && activity != null && activity.getIntent() != null) {
            // Each extra is read in its own try block, so a failure reading one leaves that flag
            // false without losing the other.
            try {
                Intent from = activity.getIntent();
                isFromNotification = new SafeIntent(from)

                        .getBooleanExtra("activity_open_from_notification_flag", false);
            } catch (Throwable e) {
                AppLogger2.logErrorException("ActivityBackUtil", "error: ", e);
            }

            try {
                isFromMarketActivity = new SafeIntent(activity.getIntent())

                        .getBooleanExtra("activity_back_to_market_activity_flag", false);
            } catch (Exception e) {
                AppLogger2.logError("ActivityBackUtil", "error: " + e.toString());
            }

            // The activity is finished before the previous task is brought forward. The market
            // flag only chooses the fallback used when no main task is found.
            if (isFromNotification) {
                AppLogger2.logInfo("BaseActivity",
                        "isFromNotification :" + isFromNotification);
                activity.finish();
                returnToPreviousTask(activity, isFromMarketActivity);
                return true;
            }
        }
        return false;
    }

    /**
     * A non-negative id means the task is moved to the front with MOVE_TASK_WITH_HOME. A negative
     * id falls back to restarting the task's stored intent as a new task placed on top of home,
     * and SecurityException or ActivityNotFoundException is logged rather than thrown.
     */
    private static void resumeTask(ActivityManager acm, TaskDescription td) {
        if (td.taskId >= 0) {
            AppLogger2.logInfo("ActivityBackUtil",  "moveTaskToFront taskId:" + td.taskId);
            acm.moveTaskToFront(td.taskId, ActivityManager.MOVE_TASK_WITH_HOME);
        } else {
            AppLogger2.logInfo("ActivityBackUtil", "taskId is 0,so startActivity");
            Intent intent = td.intent;
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY
                    | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
            try {
                ApplicationWrapper.getInstance().getContext().startActivity(intent);
            } catch (SecurityException e) {
                AppLogger2.logError("ActivityBackUtil", "startActivity error: " + e.toString());
            } catch (ActivityNotFoundException ex) {
                AppLogger2.logError("ActivityBackUtil", "startActivity error: " + ex.toString());
            }
        }
    }
}
