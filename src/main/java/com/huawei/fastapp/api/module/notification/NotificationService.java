/*
 * A started-only service that promotes itself to the foreground with a low-importance, silent
 * notification built from the intent's "pkgName", "contentTitle" and "contentText" extras. A tap
 * on the notification relaunches that package through the quick-app loader. On Android 8.0 and
 * later it creates a channel per package before posting, and each start reuses the same foreground
 * notification id.
 */
package com.huawei.fastapp.api.module.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.DrawableIds2;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.tortetia.litegames.RpkLaunchHelper;

public class NotificationService extends Service {
    private static final String TAG = "NotificationService";

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound, only started.
        FastLogUtils.e(TAG, "onBind");
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        FastLogUtils.d(TAG, "onStartCommand");

        // A null intent, e.g. after a system restart, posts nothing; START_NOT_STICKY keeps the
        // service from being recreated.
        if (intent == null) {
            return START_NOT_STICKY;
        }
        // 创建Notification.Builder对象
        Context context = getApplicationContext();
        String channelId;
        String channelName;
        Notification.Builder builder = null;
        // The builder gets a default channel first; on Android 8.0 and later it is switched below
        // to the per-package channel once that channel exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = "QuickApp_Service";
            builder = new Notification.Builder(context, channelId);
        } else {
            builder = new Notification.Builder(context);
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        String packageName = safeIntent.getStringExtra("pkgName");

        String title = safeIntent.getStringExtra("contentTitle");
        // 适配8.0通知栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // One channel per package, named after the notification title, with fixed fallbacks
            // when either extra is missing.
            channelId = packageName == null ? "QuickApp_Service" : packageName;
            channelName = title == null ? "QuickApp" : title;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);

            // Clearing the sound keeps this ongoing service notification silent.
            channel.setSound(null, null);
            Object object = getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationManager notificationManager = null;
            if (object instanceof NotificationManager) {
                notificationManager = (NotificationManager) object;
                notificationManager.createNotificationChannel(channel);
                FastLogUtils.d(TAG, "create Location NotificationChannel: channelId " + channelId + "channelName " + channelName);
                // The channel is switched only when the manager was obtained; otherwise the
                // builder keeps the "QuickApp_Service" id.
                builder.setChannelId(channelId);
            }
        }

        // 创建需要跳转的Intent
        Intent launchIntent = new Intent();
        launchIntent.setAction(Intent.ACTION_MAIN);
        // The loader helper fills in the launch target, and the package to load is passed as
        // "rpk_load_package".
        RpkLaunchHelper.prepareRpkLoaderIntent(context, launchIntent);
        // NEW_TASK is needed to start an activity from a service context; CLEAR_TASK replaces any
        // existing task with a fresh launch.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        launchIntent.putExtra("rpk_load_package", packageName);
        // The caller's "reqID" extra (default 0) is the request code; FLAG_UPDATE_CURRENT makes
        // repeated starts with the same code update the extras of the existing PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, safeIntent.getIntExtra("reqID", 0), launchIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String contentTitle = safeIntent.getStringExtra("contentTitle");
        String contentText = safeIntent.getStringExtra("contentText");
        // 设置通知栏图标,标题,内容
        builder.setContentTitle(contentTitle)
                .setContentText(contentText)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(DrawableIds2.SMALL_ICON)
                .setContentIntent(pendingIntent);
        // The fixed id 888 means each new start replaces the current foreground notification
        // rather than adding another.
        startForeground(888, builder.build());
        return START_NOT_STICKY;
    }
}
