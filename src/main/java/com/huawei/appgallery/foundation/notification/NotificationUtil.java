/*
 * Posts, cancels and starts foreground notifications through the system NotificationManager,
 * adding a fixed prefix to every non-null tag so that posts and cancels made here use matching
 * tags. On API 26 and above, each posting path first makes sure its channel exists, creating it
 * when absent, and points the builder at it before building. Each method that uses the manager
 * returns quietly when the service is unavailable.
 */
package com.huawei.appgallery.foundation.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.huawei.appmarket.hiappbase.R;

public class NotificationUtil {
    private static final String PRE_FIX = "Appgallery_";
    private static final String DEFAULT_CHANNEL_ID = "notification.channel.default";

    /**
     * Null stays null, so cancel and notify use the untagged slot; otherwise a tag such as
     * "download" becomes "Appgallery_download". clearNotification must get the same raw tag used
     * when posting, since both apply this prefix.
     */
    private static String buildTag(String tag) {
        if (null == tag) {
            return null;
        }
        return PRE_FIX + tag;
    }

    /**
     * Cancels every notification this app has shown, whatever its tag or id.
     */
    public static void clearAllNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (null == notificationManager) {
            return;
        }
        notificationManager.cancelAll();
    }

    public static void clearNotification(Context context, String tag, int id) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (null == notificationManager) {
            return;
        }
        notificationManager.cancel(buildTag(tag), id);
    }

    /**
     * Builds a new, unregistered channel object on each call, with the fixed default ID and a
     * localized name; callers register it through NotificationManager.
     */
    @RequiresApi (api = Build.VERSION_CODES.O)
    public static NotificationChannel getNotificationChannelDefault(Context context) {
        CharSequence name = context.getString(R.string.notification_default_channel_name);
        return new NotificationChannel(DEFAULT_CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static void sendNotification(Context context, String tag, int id, Notification.Builder builder) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (null == notificationManager) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = getNotificationChannelDefault(context);
            // The channel is created only when the system does not yet know its ID, so later calls
            // reuse the existing registration.
            if (null == notificationManager.getNotificationChannel(notificationChannel.getId())) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
            // Must be set before build(); on API 26 and above a notification without a channel is
            // not shown.
            builder.setChannelId(notificationChannel.getId());
        }
        notificationManager.notify(buildTag(tag), id, builder.build());
    }

    /**
     * Same channel setup as sendNotification, but promotes the service to the foreground with the
     * built notification; when the manager is unavailable, startForeground is not called.
     */
    public static void startForegroundNotification(Service service, int id, androidx.core.app.NotificationCompat.Builder builder) {
        NotificationManager notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        if (null == notificationManager) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = getNotificationChannelDefault(service);
            if (null == notificationManager.getNotificationChannel(notificationChannel.getId())) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
            builder.setChannelId(notificationChannel.getId());
        }
        service.startForeground(id, builder.build());
    }

    /**
     * Passes a null channel, which makes the overload below use the default channel.
     */
    public static void sendNotification(Context context, String tag, int id, androidx.core.app.NotificationCompat.Builder builder) {
        sendNotification(context, tag, id, builder, null);
    }

    /**
     * A caller-supplied channel replaces the default, is created on first use keyed by its ID, and
     * plays no part below API 26.
     */
    public static void sendNotification(Context context, String tag, int id, androidx.core.app.NotificationCompat.Builder builder, NotificationChannel notificationChannel) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (null == notificationManager) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (null == notificationChannel) {
                notificationChannel = getNotificationChannelDefault(context);
            }
            if (null == notificationManager.getNotificationChannel(notificationChannel.getId())) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
            builder.setChannelId(notificationChannel.getId());
        }
        notificationManager.notify(buildTag(tag), id, builder.build());
    }

    /**
     * On API 24 and above, recovers a Builder from the finished notification so it goes through
     * the channel-setting path; older versions post it as it is.
     */
    public static void sendNotification(Context context, String tag, int id, Notification notification) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Notification.Builder builder = Notification.Builder.recoverBuilder(context, notification);
            sendNotification(context, tag, id, builder);
        } else {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (null == notificationManager) {
                return;
            }
            notificationManager.notify(buildTag(tag), id, notification);
        }
    }
}
