/*
 * Acts as the one shared notification bridge. sendNotificationBar takes a JSON payload and checks
 * the package's permission in a CheckPermissionTask. If the check passes, it starts
 * NotificationService with title, text, package and request id extras. On the way it may show a
 * permission guide dialog when the context is an Activity, and caches that dialog in guideDialog
 * until it is dismissed. cancelNotification stops the service and tears the dialog down. Because
 * the adapter is a process-wide singleton, every caller shares the cached dialog.
 */
package com.huawei.fastapp.api.module.notification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.utils.permissionguide.PermissionsGuideDialog;
import com.huawei.fastapp.api.utils.permissionguide.notification.NotificationGuideHelper;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.common.INotificationBarSetter;

/**
 * NotificationBarSetterAdapter
 */
public class NotificationBarSetterAdapter implements INotificationBarSetter {
    private static final String TAG = "NotificationBarSetterAdapter";

    /**
     * Created eagerly; with the constructor private, getInstance is the only way to get the
     * adapter.
     */
    private static NotificationBarSetterAdapter INSTANCE = new NotificationBarSetterAdapter();
    private static NotificationGuideHelper guideHelper = new NotificationGuideHelper();

    private static final String KEY_CONTENT_TITLE = "contentTitle";
    private static final String KEY_CONTENT_TEXT = "contentText";
    private static final String KEY_PKG_NAME = "pkgName";
    private static final String KEY_REQ_ID = "reqID";
    /**
     * Built from the first Activity that needed a guide and reused for later calls, even from
     * other Activities, until dismissPermissionGuide clears it.
     */
    private PermissionsGuideDialog guideDialog;

    /**
     * Get instance
     *
     * @return instance
     */
    public static NotificationBarSetterAdapter getInstance() {
        return INSTANCE;
    }

    private NotificationBarSetterAdapter() {

    }

    /**
     * Send notification
     *
     * @param notificationObj notificationObj
     * @param context         context
     * @return true if the permission check was started, false if the param is not a JSONObject
     */
    @Override
    public boolean sendNotificationBar(Object notificationObj, final Context context) {
        // Only fastjson JSONObject payloads are accepted; anything else, null included, is
        // rejected before any background work starts.
        if (!(notificationObj instanceof JSONObject)) {
            FastLogUtils.e(TAG, "notification param parse failed.");
            return false;
        }

        final JSONObject notification = (JSONObject) notificationObj;
        // The package name is read here only to drive the permission check; every service extra is
        // read again once the check passes.
        String pkgName = notification.getString(KEY_PKG_NAME);
        new CheckPermissionTask(context, new ICheckResult() {
            @Override
            public void onResult(boolean result) {
                startNotificationService(notification, context, result);
            }
        }).execute(pkgName);

        // True means only that the check was queued; the notification can still be skipped if
        // permission is denied.
        return true;
    }

    /**
     * Does nothing for non-Activity contexts, and when the helper reports that no guide is needed,
     * any cached dialog is destroyed.
     */
    private void showPermissionGuide(Context context) {
        if (context instanceof Activity) {
            if (guideHelper == null) {
                return;
            }
            if (guideHelper.shouldShowGuide(context)) {
                if (guideDialog == null) {
                    guideDialog = guideHelper.createGuideDialog((Activity) context);
                }
                if (guideDialog != null) {
                    guideDialog.show();
                }
            } else {
                dismissPermissionGuide();
            }
        }
    }

    private void startNotificationService(JSONObject notification, Context context, boolean result) {
        String title = "";
        String content = "";
        String pkgName = "";
        int reqID = 0;
        if (result) {
            // If a field fails to parse, fields read before it keep their values, the rest stay
            // empty or 0, and the service is started anyway.
            try {
                title = notification.getString(KEY_CONTENT_TITLE);
                content = notification.getString(KEY_CONTENT_TEXT);
                pkgName = notification.getString(KEY_PKG_NAME);
                reqID = notification.getIntValue(KEY_REQ_ID);
            } catch (JSONException | com.alibaba.fastjson2.JSONException | ClassCastException e) {
                FastLogUtils.e(TAG, "notification param parse exception.");
            }
            // Runs from onPostExecute, so the dialog is shown on the UI thread before the service
            // starts.
            showPermissionGuide(context);
            Intent notifyIntent = new Intent(context, NotificationService.class);
            notifyIntent.putExtra(KEY_CONTENT_TITLE, title);
            notifyIntent.putExtra(KEY_CONTENT_TEXT, content);
            notifyIntent.putExtra(KEY_PKG_NAME, pkgName);
            notifyIntent.putExtra(KEY_REQ_ID, reqID);
            context.startService(notifyIntent);
        } else {
            FastLogUtils.i(TAG, "have NO Notification DynamicPermission");
        }
    }

    @Override
    public void cancelNotification(int reqID, Context context) {
        Intent notifyIntent = new Intent(context, NotificationService.class);
        // Stops the whole NotificationService; reqID plays no part in what is stopped.
        context.stopService(notifyIntent);
        dismissPermissionGuide();
    }

    private void dismissPermissionGuide() {
        if (guideDialog != null) {
            guideDialog.destroy();
            guideDialog = null;
        }
    }

    @Override
    public void cancelNotificationKeepDialog(int reqID, Context context) {
    }

}
