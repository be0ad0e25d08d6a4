package com.huawei.fastapp.app.utils;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * notification
 *
 */
public class NotificationUtils {
    /**
     * If notification is open, return true
     * otherwise return false
     *
     * @param context It is an object of the Context type.
     * @return boolean.
     */
    public static boolean isNotificationEnabled(Context context) {
        // Context is not null-checked. This reflects the app-level notification switch.
        NotificationManagerCompat notification = NotificationManagerCompat.from(context);
        return notification.areNotificationsEnabled();
    }
}
