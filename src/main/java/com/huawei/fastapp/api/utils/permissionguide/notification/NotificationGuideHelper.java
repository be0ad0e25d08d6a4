/*
 * Decides whether to guide the user toward enabling notifications, and presents that guide either
 * as a dialog inside an activity or as a separate activity started from a service. shouldShowGuide
 * runs a chain of checks and returns true only when all of them pass. Both presentation paths use
 * the same key, "guide_check_notification_permission", the same string resource and the same
 * trailing integer 1. State is shared through PermissionsGuideCenter, which holds the shown-record
 * and guide-enabled checks, and through the preference stored under that key.
 */
package com.huawei.fastapp.api.utils.permissionguide.notification;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

import com.huawei.fastapp.api.permission.SystemDynamicPermission;
import com.huawei.fastapp.api.utils.permissionguide.PermissionsGuideCenter;
import com.huawei.fastapp.api.utils.permissionguide.PermissionsGuideDialog;
import com.huawei.fastapp.api.utils.permissionguide.PermissionsGuideHelper;
import com.huawei.fastapp.core.R;
import com.huawei.fastapp.utils.ActivityStartUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ProcessUtils;

/**
 * 通知权限引导页帮助类
 */
public class NotificationGuideHelper {
    /**
     * Log tag used by every log call in this class.
     */
    private final static String TAG = "NotificationGuideHelper";

    /**
     * Returns null when PermissionsGuideCenter already holds a record for the notification key, so
     * callers must handle null. Otherwise it builds a dialog that the caller still has to show.
     */
    public  PermissionsGuideDialog  createGuideDialog(Activity activity) {
        if (PermissionsGuideCenter.containsRecord(activity, "guide_check_notification_permission")) {
            FastLogUtils.w(TAG, "createDialog already show one return ");
            return null;
        }

        String userTips = activity.getResources().getString(R.string.W);
        return new PermissionsGuideDialog(activity, userTips,
            "guide_check_notification_permission", 1);
    }

    /**
     * Each failed check logs and returns false. The checks run in this order: null context, dying
     * activity, notifications already enabled, never-ask preference, app in background, and system
     * prompt available.
     */
    public boolean shouldShowGuide(Context context) {
        if (context == null) {
            FastLogUtils.e(TAG, "context is null return ");
            return false;
        }

        // Only an Activity context is checked for finishing or destroyed; other contexts skip
        // straight to the notification check.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                FastLogUtils.e(TAG, "activity is destroyed return ");
                return false;
            }
        }

        // If notifications are already enabled, there is nothing to guide the user toward.
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            FastLogUtils.w(TAG, "notifications enabled return ");
            return false;
        }

        //如果有标记，表示用户选择了不再提示;
        if (PermissionsGuideHelper.getBooleanPreference(context, "guide_check_notification_permission")) {
            FastLogUtils.w(TAG, "user said never ask again return ");
            return false;
        }

        //如果应用处于后台，也直接返回
        if (!ProcessUtils.isAppRunningForeground2(context)) {
            FastLogUtils.w(TAG, "app not running foreground return ");
            return false;
        }

        // When SystemDynamicPermission reports that it can show its own prompt for
        // "notify_permission", the guide is not shown.
        if (SystemDynamicPermission.canShowPermissionPrompt(context,"notify_permission")) {
            return false;
        }

        return true;
    }


    /**
     * Only a Service context passes the checks below. A null context, a non-service context, or a
     * guide already enabled in PermissionsGuideCenter each end the call with a log and no launch.
     */
    public void  startGuideActivity(Context context) {
        if (context == null) {
            FastLogUtils.e(TAG, "service is null return ");
            return;
        }

        if (!(context instanceof Service)) {
            FastLogUtils.e(TAG, "context is not a service return ");
            return;
        }

        if (PermissionsGuideCenter.getGuideEnabled()) {
            FastLogUtils.w(TAG, "guide activity showing return ");
            return;
        }

        String myProcessName = ProcessUtils.getCurrentProcessName(context);

        // The guide activity class is looked up by the current process name. If no class maps to
        // that name, the method logs and stops.
        Class targetActivity = PermissionsGuideHelper.getGuideActivityClass(myProcessName);
        if (targetActivity != null) {
            FastLogUtils.d(TAG, "checkNeedShow  targetActivity:"
                               + targetActivity + "  myProcessName:" + myProcessName + " ");
            String text = context.getResources().getString(R.string.W);

            Intent targetIntent = PermissionsGuideHelper.createGuideIntent(context, targetActivity, text,
                "guide_check_notification_permission", 1);
            if (targetIntent != null) {
                // NEW_TASK is required when starting an activity from a non-activity context such
                // as a service. CLEAR_TOP brings an existing instance of the target to the top and
                // clears any activities above it.
                targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                targetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Any exception from starting the activity is caught and logged, so a failed
                // launch does not propagate into the calling service.
                try {
                    ActivityStartUtils.startContextActivity(context, targetIntent);
                } catch (Exception e) {
                    FastLogUtils.e(TAG, "start activity throw");
                }
            } else {
                FastLogUtils.e(TAG, "target intent is null");
            }
        } else {
            FastLogUtils.e(TAG, "targetActivity is null");
        }
    }
}
