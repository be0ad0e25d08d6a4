/*
 * Builds and posts one system notification for an installed quick app. sendNotification first
 * checks the package's notification permission, then looks the app up through FastAppDBManager to
 * get its display name and icon. Unknown packages are logged and skipped. The notification starts
 * with a default icon, which is swapped for the app's scaled round icon when that decodes, and
 * tapping it opens GotoPageActivity with the click URL and package name. On Android O and later it
 * is posted to a channel whose id is the package name.
 */
package com.huawei.fastapp.api.module.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.fastapp.api.permission.DynamicPermission;
import com.huawei.fastapp.app.databasemanager.FastAppDBManager;
import com.huawei.fastapp.app.databasemanager.InstalledAppItem;
import com.huawei.fastapp.app.utils.BitmapUtils;
import com.huawei.fastapp.sdk.R;
import com.huawei.fastapp.utils.FastLogUtils;

/**
 * NotificationTool
 */
public class NotificationTool {
    private static final String TAG = "NotificationTool";

    /**
     * Leaves the builder's current small icon untouched when iconData is empty or does not decode,
     * so the default set earlier stays.
     */
    private static void applySmallIcon(Context context, String iconData, Notification.Builder nb) {
        if (TextUtils.isEmpty(iconData)) {
            return;
        }
        Bitmap bitmap = BitmapUtils.decodeRoundAppIconLarge(context, iconData);
        if (bitmap != null) {
            // Scales to the launcher icon size. The original is recycled only when
            // createScaledBitmap returned a new bitmap, because it can return the source itself
            // when the size already matches.
            int bitmapSize = (int) context.getResources().getDimension(android.R.dimen.app_icon_size);
            Bitmap iconBitmap = Bitmap.createScaledBitmap(bitmap, bitmapSize, bitmapSize, false);
            if (iconBitmap != bitmap) {
                bitmap.recycle();
                bitmap = iconBitmap;
            }
        }
        if (bitmap != null) {
            Icon icon = Icon.createWithBitmap(bitmap);
            nb.setSmallIcon(icon);
        }
    }


    /**
     * sendNotification
     *
     * @param context      Context
     * @param pkgName      String
     * @param clickUrl     String
     * @param contentTitle String
     * @param contentText  String
     */
    public static void sendNotification(Context context, String pkgName, String clickUrl, String contentTitle,
            String contentText) {
        if (context == null) {
            FastLogUtils.e(TAG, "context is null");
            return;
        }
        DynamicPermission dynamicPermission = new DynamicPermission(context);
        // Runs on the calling thread, unlike CheckPermissionTask; without the permission nothing
        // is posted.
        boolean result = dynamicPermission.checkDynamicPermission(pkgName, "NOTIFYCATION");
        if (!result) {
            FastLogUtils.e(TAG, "not have notify permission");
            return;
        }

        FastAppDBManager mgr = new FastAppDBManager(context);
        InstalledAppItem installedAppItem = mgr.queryInstalledAppByName(pkgName);

        if (installedAppItem != null) {
            String appIconData = installedAppItem.getIcon();
            String pkgTitle = installedAppItem.getAppName();

            Object object = context.getSystemService(Context.NOTIFICATION_SERVICE);
            // A failed or wrongly typed service lookup ends the call before any builder work.
            NotificationManager nm = (object instanceof NotificationManager) ? (NotificationManager) object : null;
            if (nm == null) {
                FastLogUtils.e(TAG, "nm is null!");
                return;
            }

            Notification.Builder nb = new Notification.Builder(context);
            if (!TextUtils.isEmpty(pkgTitle)) {
                nb.setSubText(pkgTitle);
            }
            // Set first as a fallback, so the notification has a small icon even when
            // applySmallIcon adds none.
            nb.setSmallIcon(R.drawable.r5);
            applySmallIcon(context, appIconData, nb);
            nb.setContentTitle(contentTitle);
            nb.setContentText(contentText);
            // Auto-cancel removes the notification once the user taps it.
            nb.setAutoCancel(true);
            Intent intent = new Intent();
            intent.setClass(context, GotoPageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("intent_bundle_url", clickUrl);
            bundle.putString("pkgName", pkgName);
            intent.putExtras(bundle);

            // Request code derived from the current time
            int requestCode = (int) (System.currentTimeMillis() % 1000000);
            // FLAG_ONE_SHOT lets the intent fire once and FLAG_IMMUTABLE keeps its extras fixed.
            // The modulo keeps the code within 0..999999; for example, a time ending in 1234567
            // gives 234567.
            PendingIntent pi = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_ONE_SHOT
                    | PendingIntent.FLAG_IMMUTABLE);
            nb.setContentIntent(pi);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // One low-importance channel per package
                NotificationChannel nBarrierChannel = new NotificationChannel(pkgName, pkgTitle,
                        NotificationManager.IMPORTANCE_LOW);
                // Creating a channel whose id already exists does not add a second one, so
                // repeated sends for a package share one channel.
                nm.createNotificationChannel(nBarrierChannel);
                FastLogUtils.d(TAG, "create Barrier NotificationChannel: channelId " + pkgName + "channelName " + pkgTitle);
                nb.setChannelId(pkgName);
            }
            // The notification id uses the same formula as the request code but is computed again;
            // a later notification with an equal id replaces the earlier one.
            nm.notify((int) (System.currentTimeMillis() % 1000000), nb.build());
            FastLogUtils.i(TAG, "notify msg send");
        } else {
            FastLogUtils.e(TAG, "not found app");
        }

    }

}
