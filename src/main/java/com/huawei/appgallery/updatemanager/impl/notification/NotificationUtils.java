/*
 * Builds and posts the notification announcing recommended app updates. The public
 * sendUpdateNotification(Context) fetches the app list, and when it is empty clears notification
 * 1020 under tag "UpdateManager". Otherwise it joins the app names, collects up to six icons and
 * sums the download size. sendNotifiy then sets the text, an extras count and the plural title.
 * The private sendUpdateNotification finishes the builder, posts it, records the time and today's
 * count, and logs an analytics event. The title must be set before addAppIcons runs, because that
 * step reads it back from the builder.
 */
package com.huawei.appgallery.updatemanager.impl.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.appgallery.foundation.notification.NotificationUtil;
import com.huawei.appgallery.updatemanager.R;
import com.huawei.appgallery.updatemanager.UpdateManagerLog;
import com.huawei.appgallery.updatemanager.api.IUpdateController;
import com.huawei.appgallery.updatemanager.api.IUpdateDataManager;
import com.huawei.appgallery.updatemanager.impl.dependency.ExternalDependence;
import com.huawei.appgallery.updatemanager.impl.service.KeyAppUpdateDownloadService;
import com.huawei.appgallery.updatemanager.utils.HMFUtils;
import com.tortetia.litegames.AnalyticsUtils;
import com.huawei.appmarket.framework.analytic.TrackerEvent;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.common.Utils;
import com.huawei.appmarket.support.imagecache.ImageUtils;
import com.tortetia.litegames.LocalApkIconLoader;
import com.huawei.secure.android.common.util.SafeString;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NotificationUtils {

    private static final String TAG = "NotificationUtils";

    /**
     * Apps whose ready source is 1 add nothing. Others add the diff size when it is positive and
     * the full size otherwise, so diff 5 MB adds 5 MB, while diff 0 with a 30 MB size adds 30 MB.
     */
    private static long addDownloadSize(long size, ApkUpgradeInfo apkUpgradeInfo) {
        return 1 != apkUpgradeInfo.getApkReadySouce() ? size + (apkUpgradeInfo.getDiffSize_() > 0 ? apkUpgradeInfo.getDiffSize_() : apkUpgradeInfo.getSize_()) : size;
    }

    /**
     * The fixed request code together with FLAG_UPDATE_CURRENT means repeated calls share one
     * PendingIntent, whose extras are replaced each time.
     */
    private static void addUpdateAllButton(NotificationCompat.Builder builder) {
        Intent intent = new Intent(ApplicationWrapper.getInstance().getContext(), KeyAppUpdateDownloadService.class);
        intent.putExtra("downloadcommand", 2);
        PendingIntent service = PendingIntent.getService(ApplicationWrapper.getInstance().getContext(), 2016062802, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.addAction(R.drawable.keyapp_notify_update, ApplicationWrapper.getInstance().getContext().getString(R.string.updatemanager_update_notify_button_text_new), service);
    }

    private static Bitmap getAppIcon(ApkUpgradeInfo apkUpgradeInfo) {
        // The icon of the locally installed package is preferred; the icon URL is loaded only when
        // no local bitmap is found.
        Bitmap appBitmap = LocalApkIconLoader.getInstance().loadBitmap(apkUpgradeInfo.getPackage_(), false);
        return appBitmap == null ? ImageUtils.loadImage(ApplicationWrapper.getInstance().getContext(), apkUpgradeInfo.getIcon_()) : appBitmap;
    }

    private static String getToday() {
        // Locale.US keeps the yyyy/MM/dd key stable across device locales, so the per-day notify
        // counter always uses the same key for the same day.
        return new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(new Date(System.currentTimeMillis()));
    }

    /**
     * appCount is the number of apps, not icons. It selects the plural form and fills the first
     * title argument, and the formatted download size fills the second.
     */
    private static void sendNotifiy(int appCount, long downloadSize, List<Bitmap> list, String content, NotificationCompat.Builder builder) {
        builder.setContentText(content);
        Bundle bundle = new Bundle();
        bundle.putInt("update_notify_app_size", appCount);
        builder.addExtras(bundle);
        builder.setContentTitle(ApplicationWrapper.getInstance().getContext().getResources().getQuantityString(R.plurals.updatemanager_update_notify_title_ex_new, appCount, new Object[]{Integer.valueOf(appCount), Utils.getStorageUnit(downloadSize)}));
        sendUpdateNotification(builder, list);
    }

    public static void sendUpdateNotification(Context context) {
        try {
            // Any exception thrown anywhere below is caught and logged at the end of the method,
            // in which case no notification is posted.
            List<ApkUpgradeInfo> recomUpdateApps = HMFUtils.createService(IUpdateDataManager.class).getRecomUpdateApps(true, 1);
            if (recomUpdateApps.size() <= 0) {
                UpdateManagerLog.LOG.e(TAG, "show update notification error,updatableApk size is 0");
                NotificationUtil.clearNotification(context, "UpdateManager", 1020);
                return;
            }
            List<Bitmap> icons = new ArrayList<>(6);
            String empty = "";
            int iconCount = 0;
            long downloadSize = 0;
            StringBuilder names = new StringBuilder(empty);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(ApplicationWrapper.getInstance().getContext());
            // Formatting the divider with an empty string leaves just its separator text, whose
            // length is used to trim the last one. For example, if the format were "%s, ", the
            // names would become "A, B, " and trimming 2 characters gives "A, B".
            String divider = ApplicationWrapper.getInstance().getContext().getString(R.string.updatemanager_update_notify_content_divider, new Object[]{empty});
            for (ApkUpgradeInfo apkUpgradeInfo : recomUpdateApps) {
                names.append(ApplicationWrapper.getInstance().getContext().getString(R.string.updatemanager_update_notify_content_divider, new Object[]{apkUpgradeInfo.getName_()}));
                // iconCount grows only for non-null icons, so an app without an icon uses no slot.
                // Icon loading stops once six are found, but names and sizes still accumulate for
                // every app.
                if (iconCount < 6) {
                    try {
                        Bitmap appIcon = getAppIcon(apkUpgradeInfo);
                        if (appIcon != null) {
                            icons.add(appIcon);
                            iconCount++;
                        }
                    } catch (Exception e) {
                        UpdateManagerLog.LOG.e(TAG,"get icon error!!!!!!" + e.toString());
                    } catch (NoSuchMethodError e) {
                        UpdateManagerLog.LOG.e(TAG,"get icon NoSuchMethodError!!!!!!" + e.toString());
                    }
                }
                downloadSize = addDownloadSize(downloadSize, apkUpgradeInfo);
            }
            String content = names.toString();
            if (!TextUtils.isEmpty(content)) {
                // drop the trailing divider after the last app name
                content = SafeString.substring(content, 0, content.length() - divider.length());
            }
            UpdateManagerLog.LOG.i(TAG, "show update notify and size " + recomUpdateApps.size());
            sendNotifiy(recomUpdateApps.size(), downloadSize, icons, content, builder);
        } catch (Exception e) {
            UpdateManagerLog.LOG.e(TAG, "show UpdateNotification failed, " + e.toString());
        }
    }

    /**
     * Shared finishing step: it configures, posts and records the notification that the builder
     * passed in describes.
     */
    private static void sendUpdateNotification(NotificationCompat.Builder builder, List<Bitmap> list) {
        builder.setSmallIcon(R.drawable.appmarket_notify_smallicon);
        builder.setAutoCancel(true);
        if (ExternalDependence.getInstance().getUpdateDependency() != null) {
            builder.setContentIntent(ExternalDependence.getInstance().getUpdateDependency().createUpdateIntent());
        }
        // API 23 and below get the custom icon row with an empty second line; newer versions get
        // an "update all" action button instead.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            HiAppNotificationStyle.AppIconsStyle.addAppIcons(builder, list, "");
        } else {
            addUpdateAllButton(builder);
        }
        // Keeps the notification on this device, not bridged to connected devices.
        builder.setLocalOnly(true);
        Notification build = builder.build();
        Context context = ApplicationWrapper.getInstance().getContext();
        NotificationUtil.sendNotification(context, "UpdateManager", 1020, build);
        // The time and counter are recorded only after posting. Today's count is read and written
        // back plus one, so 2 becomes 3.
        HMFUtils.createService(IUpdateController.class).setLastUpdateNotificationTime(context, System.currentTimeMillis());
        String today = getToday();
        int todayUpdateNotifyTimes = HMFUtils.createService(IUpdateController.class).getTodayUpdateNotifyTimes(today);
        HMFUtils.createService(IUpdateController.class).updateUpdateNotifyTimes(today, todayUpdateNotifyTimes + 1);
        AnalyticsUtils.onEvent(new TrackerEvent.Builder(context, R.string.updatemanager_bikey_upgrade_show_notification).value("01").build());
    }
}
