/*
 * Posts and cancels notifications through the system NotificationManager, prefixing each non-null
 * tag with "Appgallery_" so that posts and cancels build the same tag. On Android O and later,
 * each post first makes sure its channel exists, using the shared default channel when none is
 * given, and then binds the builder to that channel id. When no NotificationManager is available,
 * each call does nothing.
 */
package com.tortetia.litegames;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.huawei.appmarket.hiappbase.HiAppBaseStrings;

public class NotificationHelper {
    private static String buildTag(String tag) {
        // A null tag stays null, so the id alone identifies the notification.
        if (tag == null) {
            return null;
        }
        return "Appgallery_" + tag;
    }

    public static void cancelAll(Context context) {
        // "notification" is the value of Context.NOTIFICATION_SERVICE.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    public static void cancelNotification(Context context, String tag, int id) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        if (notificationManager != null) {
            notificationManager.cancel(buildTag(tag), id);
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    public static NotificationChannel createDefaultChannel(Context context) {
        // The fixed id makes every call describe the same channel, so all default-channel
        // notifications share one user-visible channel; requires API 26.
        return new NotificationChannel("notification.channel.default", context.getString(HiAppBaseStrings.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static void notifyWithChannel(Context context, String tag, int id, Notification.Builder builder) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        if (notificationManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannelCreateDefaultChannel = createDefaultChannel(context);
                // The channel is registered only when the manager doesn't have one with that id
                // yet.
                if (notificationManager.getNotificationChannel(notificationChannelCreateDefaultChannel.getId()) == null) {
                    notificationManager.createNotificationChannel(notificationChannelCreateDefaultChannel);
                }
                builder.setChannelId(notificationChannelCreateDefaultChannel.getId());
            }
            notificationManager.notify(buildTag(tag), id, builder.build());
        }
    }

    public static void notifyLegacy(Context context, String tag, int id, Notification notification) {
        // From Android N a builder can be recovered from the finished notification, so it goes
        // through the channel-aware path; older versions post the notification as it is, without a
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            notifyWithChannel(context, tag, id, Notification.Builder.recoverBuilder(context, notification));
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        if (notificationManager != null) {
            notificationManager.notify(buildTag(tag), id, notification);
        }
    }

    public static void notifyCompat(Context context, String tag, int id, NotificationCompat.Builder builder) {
        notifyCompatWithChannel(context, tag, id, builder, null);
    }

    public static void notifyCompatWithChannel(Context context, String tag, int id, NotificationCompat.Builder builder, NotificationChannel notificationChannel) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        if (notificationManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // A null channel means the default channel, while a channel from the caller is
                // registered under its own id.
                if (notificationChannel == null) {
                    notificationChannel = createDefaultChannel(context);
                }
                if (notificationManager.getNotificationChannel(notificationChannel.getId()) == null) {
                    notificationManager.createNotificationChannel(notificationChannel);
                }
                builder.setChannelId(notificationChannel.getId());
            }
            notificationManager.notify(buildTag(tag), id, builder.build());
        }
    }
}
