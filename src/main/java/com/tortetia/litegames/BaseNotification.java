/*
 * Builds and posts status-bar notifications for an AppCardInfo. It also keeps two process-wide
 * values that every path uses: the large-icon size in pixels and a bitmap of this app's own icon.
 * The instance path goes from create to show to buildNotification and posts under TAG, using the
 * card's getProgress value as the id. The static path starts at loadLargeIconAndNotify, which
 * either posts at once with the app icon or hands an IconLoadCallback to ImageUtils2; that
 * callback, or IconFetchThread after it, ends in showNotification. Both caches are guarded by the
 * class lock through synchronized static methods.
 */
package com.tortetia.litegames;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.wisedist.Drawables;

public class BaseNotification {
    static final String TAG = "BaseNotification";

    /**
     * Built once by getAppIconBitmap and kept until clearCachedIcon; once set, later calls return
     * it without touching the Context they are given.
     */
    private static Bitmap cachedLargeIcon;

    /**
     * -1 means not yet measured; getLargeIconSize replaces it on its first call and keeps the
     * result.
     */
    private static float largeIconSize = -1;

    private Context context;

    private AppCardInfo notificationData;

    public BaseNotification(Context context, AppCardInfo appCardInfo) {
        this.context = context;
        this.notificationData = appCardInfo;
    }

    /**
     * Takes the same class lock as getAppIconBitmap, so the next call to that method draws the
     * icon again from the package manager.
     */
    public static synchronized void clearCachedIcon() {
        cachedLargeIcon = null;
    }

    /**
     * Returns the Notification currently shown under notificationId, or null when the API level is
     * below 23, no NotificationManager is available or no active notification matches.
     */
    public static Notification findActiveNotification(int notificationId) {
        // NotificationManager.getActiveNotifications only exists from API 23, so older devices
        // always get null here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }
        // "notification" is the value of Context.NOTIFICATION_SERVICE.
        NotificationManager notificationManager = (NotificationManager) ApplicationWrapper.getInstance().getContext().getSystemService("notification");
        if (notificationManager != null) {
            StatusBarNotification[] statusBarNotifications = notificationManager.getActiveNotifications();
            if (statusBarNotifications != null && statusBarNotifications.length != 0) {
                // Only the id is compared, not the tag, so the first active notification with that
                // id is returned even if it was posted under another tag.
                for (StatusBarNotification statusBarNotification : statusBarNotifications) {
                    if (statusBarNotification != null &&
                            notificationId == statusBarNotification.getId()) return statusBarNotification.getNotification();
                }
            }
        }
        return null;
    }

    /**
     * Draws this app's launcher icon into a new square bitmap whose side is getLargeIconSize
     * truncated to int, and caches it. A null context with an empty cache, or any caught failure,
     * yields whatever the cache holds, which may be null.
     */
    public static synchronized Bitmap getAppIconBitmap(Context context) {
        if (cachedLargeIcon == null && context != null) {
            float iconSize = getLargeIconSize();
            String message;
            try {
                Drawable drawable = context.getPackageManager().getApplicationIcon(context.getPackageName());
                Matrix matrix = new Matrix();
                // The scale comes from the width alone: a 144 px target and a 192 px wide icon
                // give 0.75. The same factor applies to the height, so a non-square icon keeps its
                // aspect ratio inside the square.
                float scale = iconSize / drawable.getIntrinsicWidth();
                matrix.postScale(scale, scale);
                int size = (int) iconSize;
                // A drawable whose getOpacity returns -1 gets RGB_565, which has no alpha channel;
                // any other opacity keeps transparency with ARGB_8888.
                cachedLargeIcon = Bitmap.createBitmap(size, size,
                        drawable.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(cachedLargeIcon);
                canvas.setMatrix(matrix);
                // Bounds stay at the intrinsic size because the canvas matrix, not the bounds,
                // does the scaling.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                drawable.draw(canvas);
                return cachedLargeIcon;
            } catch (PackageManager.NameNotFoundException nameNotFoundException) {
                message = "icon can not get:" + nameNotFoundException.toString();
            } catch (OutOfMemoryError outOfMemoryError) {
                // If the error comes after cachedLargeIcon was assigned, the returned cache is
                // that bitmap as far as it was drawn, and it stays cached.
                AppLogger2.logWarning(TAG, "icon can not get:");
                return cachedLargeIcon;
            } catch (IllegalArgumentException illegalArgumentException) {
                // createBitmap throws this, for example, when the size truncates to 0; the cache
                // then stays null and the next call tries again.
                message = "icon can not get : " + illegalArgumentException.toString();
            }
            AppLogger2.logWarning(TAG, message);
        }
        return cachedLargeIcon;
    }

    /**
     * Starts from 48 dp in pixels and lowers it to a framework dimension read by numeric id, but
     * only when that resource exists, is positive and is smaller. If dpToPx gives 144 px, a 128 px
     * resource yields 128, while a 160 px one leaves 144.
     */
    public static synchronized float getLargeIconSize() {
        if (largeIconSize == -1.0F) {
            float size = UiHelper.dpToPx(ApplicationWrapper.getInstance().getContext(), 48);
            try {
                float systemSize = ApplicationWrapper.getInstance().getContext().getResources().getDimension(17104901);
                if (systemSize > 0.0F && systemSize < size)
                    size = systemSize;
            } catch (Resources.NotFoundException notfoundException) {
                AppLogger2.logInfo(TAG, "get notification_large_icon_width failed!!!!!!NotFoundException");
            }
            // Stored even when the resource lookup failed, so the lookup is not retried in this
            // process.
            largeIconSize = size;
        }
        return largeIconSize;
    }

    /**
     * Posts builder under notificationId with a large icon loaded from url. A null builder posts
     * nothing. A null url or packageName posts at once. Otherwise the method returns before the
     * image arrives, and IconLoadCallback does the posting later.
     */
    public static void loadLargeIconAndNotify(NotificationCompat.Builder builder, int notificationId, NotificationChannel channel,
                                              String url, String packageName) {
        if (builder == null) {
            AppLogger2.logInfo(TAG, "loadLargeIconAndNotify: builder is null");
            return;
        }
        Context context = ApplicationWrapper.getInstance().getContext();
        if (url == null || packageName == null) {
            AppLogger2.logInfo(TAG, "loadLargeIconAndNotify: param is null");
            // Still posts without the url, using the cached app icon, which may be null.
            showNotification(getAppIconBitmap(context), builder, notificationId, channel);
            return;
        }
        ImageUtils2.asyncLoadBitmap(context, url, new IconLoadCallback(builder, notificationId,
                channel, packageName, context));
    }

    /**
     * Posts immediately; the returned object can later remove the same notification with
     * cancelNotification.
     */
    public static BaseNotification create(Context context, AppCardInfo appCardInfo) {
        BaseNotification baseNotification = new BaseNotification(context, appCardInfo);
        baseNotification.show();
        return baseNotification;
    }

    /**
     * Every large icon is first scaled to the square getLargeIconSize. The notification is posted
     * with TAG as its tag, so cancelling it needs both TAG and this id.
     */
    static void showNotification(Bitmap icon, NotificationCompat.Builder builder, int notificationId, NotificationChannel channel) {
        double size = getLargeIconSize();
        builder.setLargeIcon(ImageUtils2.scaleBitmap(icon, size, size));
        NotificationHelper.notifyCompatWithChannel(ApplicationWrapper.getInstance().getContext(), TAG, notificationId, builder, channel);
    }

    public void cancelNotification() {
        // Uses the same TAG and getProgress id that show posts with, so it removes that
        // notification; notificationData must be non-null.
        NotificationHelper.cancelNotification(ApplicationWrapper.getInstance().getContext(), TAG, this.notificationData.getProgress());
    }

    /**
     * Returns null when the card data or the context is missing. The card fields are used as
     * coded: the package name becomes the title, isVisible sets auto-cancel and isHidden sets
     * ongoing.
     */
    public NotificationCompat.Builder buildNotification(boolean isBroadcast) {
        NotificationCompat.Builder builder;
        if (this.notificationData == null || this.context == null)
            return null;
        builder = new NotificationCompat.Builder(this.context);
        builder.setContentTitle(this.notificationData.getPackageName());
        builder.setContentText(this.notificationData.getDescription());
        builder.setAutoCancel(this.notificationData.isVisible());
        builder.setOngoing(this.notificationData.isHidden());
        Bitmap icon = null;
        if (this.notificationData.getIcon() != null) {
            icon = this.notificationData.getIcon();
            if (icon != null) {
                double size = getLargeIconSize();
                icon = ImageUtils2.scaleBitmap(icon, size, size);
            }
        }
        if (icon != null)
            builder.setLargeIcon(icon);
        // A non-zero getMaxProgress value is taken as the small-icon resource id; zero falls back
        // to Drawables.defaultNotifyIcon.
        builder.setSmallIcon((this.notificationData.getMaxProgress() != 0) ?
                this.notificationData.getMaxProgress() : Drawables.defaultNotifyIcon);
        // A banner switches the notification to the big-picture style, which shows the banner when
        // the notification is expanded.
        if (this.notificationData.getBanner() != null) {
            Bitmap banner = this.notificationData.getBanner();
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            bigPictureStyle.bigPicture(banner);
            builder.setStyle(bigPictureStyle);
        }
        // The getProgress value doubles as the PendingIntent request code. A broadcast reuses a
        // matching PendingIntent and updates its extras (FLAG_UPDATE_CURRENT). An activity intent
        // cancels and replaces any matching one (FLAG_CANCEL_CURRENT).
        if (this.notificationData.getIntent() != null)
            builder.setContentIntent(isBroadcast ? PendingIntent.getBroadcast(this.context, this.notificationData
                    .getProgress(), this.notificationData.getIntent(), PendingIntent.FLAG_UPDATE_CURRENT) : PendingIntent
                    .getActivity(this.context, this.notificationData.getProgress(), this.notificationData
                            .getIntent(), PendingIntent.FLAG_CANCEL_CURRENT));
        return builder;
    }

    public void show() {
        // show always builds the activity variant; a null builder posts nothing.
        NotificationCompat.Builder builder = buildNotification(false);
        if (builder != null)
            NotificationHelper.notifyCompat(this.context, TAG, this.notificationData.getProgress(), builder);
    }
}
