/*
 * Decides whether to prompt the user to enable notifications, and opens the prompt either as a
 * dialog on an activity or as a guide activity launched from a service. shouldShowGuide returns
 * true only when notifications are off, the stored never-ask flag is unset and the app is in the
 * foreground. createGuideDialog and startGuideActivity do not call it themselves. One preference
 * key links the stored flag, the guide record, the dialog and the intent.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

import com.huawei.fastapp.api.utils.permissionguide.PermissionsGuideCenter;
import com.huawei.fastapp.api.utils.permissionguide.PermissionsGuideDialog;
import com.huawei.fastapp.api.utils.permissionguide.PermissionsGuideHelper;
import com.huawei.fastapp.core.StringRes;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ProcessUtils;

public class NotificationGuideHelper {

    private static final String TAG = "NotificationGuideHelper";

    /**
     * Key for the stored never-ask flag and for the guide record; the dialog and the intent
     * receive it too.
     */
    private static final String GUIDE_CHECK_NOTIFICATION_PERMISSION = "guide_check_notification_permission";

    public boolean shouldShowGuide(Context context) {

        if (context == null) {
            FastLogUtils.e(TAG, "context is null return ");
            return false;
        } else if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                FastLogUtils.e(TAG, "activity is destroyed return ");
                return false;
            }
        }

        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            FastLogUtils.w(TAG, "notifications enabled return ");
            return false;
        } else if (PermissionsGuideHelper.getBooleanPreference(context, GUIDE_CHECK_NOTIFICATION_PERMISSION)) {
            FastLogUtils.w(TAG, "user said never ask again return ");
            return false;
        } else if (!ProcessUtils.isAppRunningForeground2(context)) {
            FastLogUtils.w(TAG, "app not running foreground return ");
            return false;
        }

        return true;
    }

    public PermissionsGuideDialog createGuideDialog(Activity activity) {
        PermissionsGuideDialog dialog = null;
        // Returns null when a guide record for this key already exists, so callers must handle a
        // missing dialog.
        if (PermissionsGuideCenter.containsRecord(activity, GUIDE_CHECK_NOTIFICATION_PERMISSION)) {
            FastLogUtils.w(TAG, "createDialog already show one return ");
        } else {
            String guideText = activity.getResources().getString(StringRes.notification_guide_text);
            dialog = new PermissionsGuideDialog(activity, guideText, GUIDE_CHECK_NOTIFICATION_PERMISSION, 1);

        }
        return dialog;
    }

    public void startGuideActivity(Context context) {
        if (context == null) {
            FastLogUtils.e(TAG, "service is null return ");
            return;
        } else if (!(context instanceof Service)) {
            FastLogUtils.e(TAG, "context is not a service return ");
            return;
        }

        if (PermissionsGuideCenter.getGuideEnabled()) {
            FastLogUtils.w(TAG, "guide activity showing return ");
            return;
        }

        String myProcessName = ProcessUtils.getCurrentProcessName(context);

        // The guide activity class is chosen by process name, so this lookup can give null in a
        // process that has none.
        Class targetActivity = PermissionsGuideHelper.getGuideActivityClass(myProcessName);

        if (targetActivity != null) {
            FastLogUtils.d(TAG, "checkNeedShow  targetActivity:" + targetActivity + "  myProcessName:"
                    + myProcessName + " ");
            Intent intent = PermissionsGuideHelper.createGuideIntent(context, targetActivity,
                    context.getResources().getString(StringRes.notification_guide_text), GUIDE_CHECK_NOTIFICATION_PERMISSION,
                    1);
            if (intent != null) {
                // NEW_TASK is required because a service has no task to start an activity in.
                // CLEAR_TOP brings an existing instance of the target activity to the top and
                // clears the activities above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                try {
                    // Launch failures are logged and swallowed, so the method returns normally
                    // either way.
                    context.startActivity(intent);
                } catch (Exception ex) {
                    FastLogUtils.e(TAG, "start activity throw");
                }
                return;
            } else {
                FastLogUtils.e(TAG, "target intent is null");
            }
        } else {
            FastLogUtils.e(TAG, "targetActivity is null");
        }
    }
}
