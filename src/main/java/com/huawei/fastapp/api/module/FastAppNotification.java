/*
 * Static helpers for the app's notification channels and for a custom notification view for one
 * installed app. Channels are created with default importance and deleted by ID through the
 * application context's NotificationManager, either from a fixed list of channel IDs or one per
 * installed app package read from the local database. getCustomRemoteViews fills a layout with the
 * app's icon, the given title and description and the app name, then attaches a click intent that
 * opens the history app info screen for that app.
 */
package com.huawei.fastapp.api.module;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.huawei.fastapp.R;
import com.huawei.fastapp.app.databasemanager.FastAppDBManager;
import com.huawei.fastapp.app.databasemanager.InstalledAppItem;
import com.huawei.fastapp.app.management.ui.HistoryAppInfoActivity;
import com.huawei.fastapp.app.utils.AppUtils;
import com.huawei.fastapp.app.utils.BitmapUtils;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.List;

public class FastAppNotification {
    private static final String TAG = "FastAppNotification";

    /**
     * Each fixed ID goes through deleteNotificationChannel, so a SecurityException on one ID is
     * logged and the remaining IDs are still removed.
     */
    public static void deleteOldNotificationChannels2(Context context) {
        FastLogUtils.i(TAG, "deleteOldNotificationChannels()");
        deleteNotificationChannel(context, "QuickApp_Service");
        deleteNotificationChannel(context, "ID");
        deleteNotificationChannel(context, "ChannelId_push");
        deleteNotificationChannel(context, "ID_Notification");
        deleteNotificationChannel(context, "ID_WEB");
    }
    /**
     * Uses each installed app's package name as a channel ID; entries with an empty package name
     * are skipped by the empty check in deleteNotificationChannel.
     */
    public static void deleteInstalledAppChannels(Context context) {
        List<InstalledAppItem> appItems = new FastAppDBManager(context).queryAllInstalledApps();
        for (InstalledAppItem item : appItems) {
            deleteNotificationChannel(context, item.getPackageName());
        }
    }

    /**
     * create notification channel
     *
     * @param context        context
     * @param notificationID notificationID
     * @param channelName    channelName
     */
    public static void createNotificationChannel(Context context, String notificationID, String channelName) {
        // Both values must be non-empty; otherwise no channel is created and only an error is
        // logged.
        if (TextUtils.isEmpty(notificationID) || TextUtils.isEmpty(channelName)) {
            FastLogUtils.e(TAG, "channelID or channelName is empty");
            return;
        }
        NotificationChannel channel = new NotificationChannel(notificationID, channelName,
                NotificationManager.IMPORTANCE_DEFAULT);
        Context localContext = context.getApplicationContext();
        NotificationManager manager = localContext.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(channel);
    }

    public static RemoteViews getCustomRemoteViews(Context context, InstalledAppItem item,
                                                   String title, String desp) {
        // Returns null when either input is missing, so callers must check before posting the
        // view.
        if (context == null || item == null) {
            FastLogUtils.e(TAG, "getCustomRemoteViews: context or item is null");
            return null;
        }

        RemoteViews contentView = new RemoteViews(context.getPackageName(),
                R.layout.H6);

        // An app with an icon path gets its decoded round icon; an app without one gets a bundled
        // drawable instead.
        if (!TextUtils.isEmpty(item.getIcon())) {
            Bitmap bitmap = BitmapUtils.decodeRoundAppIconLarge(context,
                    item.getIcon());
            if (bitmap != null) {
                // The dimension resource is read in pixels and the cast drops any fraction, so
                // 48.7 becomes a 48 by 48 bitmap.
                final int iconSize =
                        (int) context.getResources().getDimension(R.dimen.UD);
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, iconSize, iconSize, false);
                // createScaledBitmap can hand back the same instance when no scaling is needed, so
                // the source is recycled only when a new bitmap was made; recycling the shared
                // instance would leave the view with an unusable bitmap.
                if (scaledBitmap != bitmap){
                    bitmap.recycle();
                }
                bitmap = scaledBitmap;
            }

            // If decoding failed, the image view keeps what the layout defines rather than the
            // fallback drawable.
            if (bitmap != null) {
                contentView.setImageViewBitmap(R.id.he, bitmap);
            }
        } else {
            contentView.setImageViewResource(R.id.he,
                    R.drawable.Yo);
        }
        contentView.setTextViewText(R.id.or, title);
        contentView.setTextViewText(R.id.nr, desp);
        // An empty app name leaves the layout's own text in that view.
        if (!TextUtils.isEmpty(item.getAppName())) {
            contentView.setTextViewText(R.id.s1, item.getAppName());
        }


        Intent targetIntent = new Intent(context,
                HistoryAppInfoActivity.class);
        targetIntent.putExtra("open_by",
                "open_by_notification");
        targetIntent.putExtra("app_name", item.getAppName());
        targetIntent.putExtra("app_package_name", item.getPackageName());
        targetIntent.putExtra("app_type", item.getAppType());
        String icon = item.getIconProcess();
        // The processed icon extra is added only when present.
        if (!TextUtils.isEmpty(icon)) {
            targetIntent.putExtra("app_icon", icon);
        }
        // The helper's returned intent replaces the local one; if it is null, no click action is
        // attached and the view is still returned.
        targetIntent = AppUtils.putRpkDetailExtras(targetIntent, item.getDetailType(), item.getShowDetailUrl(), item.getExemptionType());
        if (targetIntent != null) {
            targetIntent.setFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK);

            // The request code is the current time in ms modulo 1,000,000, so 98765432 gives
            // 765432; views built at different moments usually get distinct PendingIntents, and
            // FLAG_CANCEL_CURRENT replaces any earlier one with the same code.
            PendingIntent pendingIntent = PendingIntent.getActivity(context,
                    (int) (System.currentTimeMillis() % 1000000),
                    targetIntent, PendingIntent.FLAG_CANCEL_CURRENT
                            | PendingIntent.FLAG_IMMUTABLE);
            contentView.setOnClickPendingIntent(
                    R.id.kg, pendingIntent);
        }
        return contentView;
    }

    public static void deleteNotificationChannel(Context context, String channelID) {
        if (TextUtils.isEmpty(channelID)) {
            FastLogUtils.e(TAG, "channelID is empty");
            return;
        }
        FastLogUtils.d(TAG, "deleteNotificationChannel: " + channelID);
        // The instanceof check also rejects a null service, in which case only a failure is
        // logged.
        if (context.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE) instanceof NotificationManager) {
            NotificationManager notificationManager =
                    (NotificationManager) context.getApplicationContext().
                            getSystemService(Context.NOTIFICATION_SERVICE);
            // A SecurityException from the platform is caught and logged, so callers never receive
            // it.
            try {
                notificationManager.deleteNotificationChannel(channelID);
            } catch(SecurityException e) {
                FastLogUtils.eF(TAG, "deleteNotificationChannel report SecurityException");
            }
        } else {
            FastLogUtils.e(TAG, "deleteNotificationChannel failed");
        }
    }
}
