package com.huawei.quickapp.framework.common;

import android.content.Context;

/**
 * Notifications that a quick app posts to the status bar.
 */
public interface INotificationBarSetter {
    /**
     * Posts a notification.
     *
     * @param notificationObj the notification the JS side described
     * @param context context
     * @return whether it was posted
     */
    boolean sendNotificationBar(Object notificationObj, Context context);

    void cancelNotification(int reqID, Context context);

    void cancelNotificationKeepDialog(int reqID, Context context);
}
