/*
 * Builds and posts one push notification. doInBackground has the handler fill its message bean,
 * queues icon downloads on a global dispatch queue, and waits three seconds if a large icon was
 * requested. onPostExecute calls showNotification only when the background step returned true.
 * showNotification compares the message's target version with the installed version code and
 * builds a broadcast intent to PushDealReceiver carrying the message and version data. It then
 * scales the large icon and sends the notification keyed by notifyId. The bitmap fields are
 * written by the queued blocks and read later by showNotification.
 */
package com.huawei.appgallery.push.impl.task;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.huawei.appgallery.foundation.notification.NotificationUtil;
import com.huawei.appgallery.push.PushLog;
import com.huawei.appgallery.push.api.bean.BasePushMsgBean;
import com.huawei.appgallery.push.api.handler.IPushMsgHandler;
import com.huawei.appgallery.push.api.receiver.PushDealReceiver;
import com.huawei.appgallery.resourceskit.api.ResourcesKit;
import com.huawei.appmarket.framework.widget.notification.NotifyHianyticArgs;
import com.huawei.appmarket.sdk.foundation.gcd.DispatchBlock;
import com.huawei.appmarket.sdk.foundation.gcd.DispatchQoS;
import com.huawei.appmarket.sdk.foundation.gcd.DispatchQueue;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.UiHelper;
import com.huawei.appmarket.support.imagecache.ImageUtils;
import com.tortetia.litegames.BasePackageUtils;

import java.lang.ref.WeakReference;

public class PushNotificationTask extends AsyncTask<Void, Void, Boolean> {
    private static final String TAG = "PushNotificationTask";
    /**
     * The constructor stores the application context here weakly, so the task does not keep it
     * alive; doInBackground gives up once it has been cleared.
     */
    private WeakReference<Context> mContext;
    /**
     * Set only in doInBackground; the helpers below dereference it freely because onPostExecute
     * reaches them only after it was found non-null.
     */
    private BasePushMsgBean mPushBean;
    private IPushMsgHandler mHandler;
    /**
     * Stays null if the download has not finished when showNotification runs, and the notification
     * is then posted without a large icon.
     */
    private Bitmap bigIcon = null; // 通知栏大图标。
    private Bitmap watchIcon = null; // 手表大图标。

    public PushNotificationTask(Context context, IPushMsgHandler pushMsgHandler) {
        mContext = new WeakReference<Context>(context != null ? context.getApplicationContext() : null);
        this.mHandler = pushMsgHandler;
    }

    /**
     * Picks the smaller of 48dp and the system large-icon width: if 48dp is 144px and the system
     * gives 128px, 128 is used; a zero, larger or missing system value keeps 48dp.
     */
    private float getLargeIconWidth() {
        // 通知栏大图标，默认48dp。
        float defWidth = UiHelper.dpToPx(ApplicationWrapper.getInstance().getContext(), 48);
        try {
            // 系统定义的notification_large_icon_width更小时，以它为准。
            float width = ApplicationWrapper.getInstance()
                    .getContext()
                    .getResources()
                    .getDimension(android.R.dimen.notification_large_icon_width);
            if (width > 0 && width < defWidth) {
                defWidth = width;
            }
        } catch (android.content.res.Resources.NotFoundException e) {
            PushLog.LOG.i(TAG, "get notification_large_icon_width failed!!!!!!NotFoundException");
        }
        return defWidth;
    }

    private Intent getNotifyContentIntent(boolean isNeedUpdate, int localVersion,
            int targetVersion) {
        NotifyHianyticArgs notifyHianyticArgs = new NotifyHianyticArgs(
                String.valueOf(mPushBean.notifyId), mPushBean.pushType, mPushBean.title_,
                mPushBean.sessionID_);
        // Each call also fires onEventNotifyShow, so building the intent once per notification
        // reports one show event.
        notifyHianyticArgs.onEventNotifyShow(mContext.get());

        Intent notifyContentIntent = new Intent(mContext.get(), PushDealReceiver.class);
        // The action and package pin the broadcast to this app's receiver; all push data goes in
        // one nested bundle under pushDispatchBundleKey.
        notifyContentIntent.setAction("android.huawei.appmarket.pushdeal.dispatchnew");
        notifyContentIntent
                .setPackage(ApplicationWrapper.getInstance().getContext().getPackageName());
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("anytic_args_key", notifyHianyticArgs);
        mBundle.putString("pushMsgCommand", mPushBean.cmd_);
        mBundle.putString("pushMsg", mHandler.getPushMsgJson());
        mBundle.putBoolean("isShowUpdate", isNeedUpdate);
        mBundle.putInt("pushLocalVersion", localVersion);
        mBundle.putInt("pushTargetVersion", targetVersion);
        mBundle.putString("pushMsgType", mPushBean.pushType);
        notifyContentIntent.putExtra("pushDispatchBundleKey", mBundle);

        return notifyContentIntent;
    }

    /**
     * A null, empty or non-numeric v_ yields 0, which showNotification treats as "no target
     * version".
     */
    private int getVersionCode() {
        int ret = 0;
        try {
            ret = Integer.parseInt(mPushBean.v_);
        } catch (NumberFormatException exc) {
            PushLog.LOG.w(TAG, "NumberFormatException : " + exc.toString());
        }
        return ret;
    }

    private void loadBigIcon(final String iconUrl) {
        // Recycles any earlier bitmap before replacing it, so repeated loads do not hold two
        // bitmaps.
        if (bigIcon != null) {
            bigIcon.recycle();
            bigIcon = null;
        }
        bigIcon = ImageUtils.loadImage(mContext.get(), iconUrl);
    }

    private void showNotification() {
        PushLog.LOG.i(TAG, "showNofitication()");
        // Example: v_ of 120 with installed code 110 sets isShowUpdate; with v_ absent,
        // localVersion stays -1 and isShowUpdate stays false, and both values still go into the
        // intent.
        int targetVersion = getVersionCode();
        int localVersion = -1;
        boolean isShowUpdate = false;
        if (targetVersion != 0) {
            Context context = ApplicationWrapper.getInstance().getContext();
            localVersion = BasePackageUtils.getVersionCode(context, context.getPackageName());
            PushLog.LOG.i(TAG, "TargerVersion: " + targetVersion + ", LocalVersion: " + localVersion);
            if (localVersion < targetVersion) {
                isShowUpdate = true;
            }
        }

        Intent notifyContentIntent = getNotifyContentIntent(isShowUpdate, localVersion, targetVersion);

        Context context = mContext.get();
        // 大图标。
        Bitmap bt = null;
        if (bigIcon != null) {
            float width = getLargeIconWidth();
            // Scaled to a square of the chosen width on each side.
            bt = ImageUtils.zoomImage(bigIcon, width, width);
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext.get());

        mBuilder.setContentTitle(mPushBean.title_);
        mBuilder.setContentText(mPushBean.content_);
        // Using notifyId as the request code with FLAG_UPDATE_CURRENT gives each notify id its own
        // pending intent, and a repeated id gets its extras replaced.
        mBuilder.setContentIntent(
                PendingIntent.getBroadcast(context, mPushBean.notifyId, notifyContentIntent,
                PendingIntent.FLAG_UPDATE_CURRENT));
        mBuilder.setAutoCancel(true);
        mBuilder.setOngoing(false);
        if (bt != null) {
            mBuilder.setLargeIcon(bt);
        }
        Context appContext = ApplicationWrapper.getInstance().getContext();
        Resources resources = ResourcesKit.newResourcesOverlay(appContext, appContext.getResources());
        // Looked up by name through the resource overlay; an absent resource makes getIdentifier
        // return 0.
        int smallIconResId = resources.getIdentifier("appicon_notification", "drawable",
                appContext.getPackageName());
        mBuilder.setSmallIcon(smallIconResId);
        // 手表采用专用接口设置大图。
        if (watchIcon != null) {
            NotificationCompat.WearableExtender wEx = new NotificationCompat.WearableExtender();
            wEx.setBackground(watchIcon);
            mBuilder.extend(wEx);
        }
        // Posting with the same notifyId as the pending-intent request code lets a later push with
        // that id replace the shown notification.
        NotificationUtil.sendNotification(context, TAG, mPushBean.notifyId, mBuilder);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // The reference itself is set in the constructor; the real check is whether its context
        // has been collected.
        if (mContext == null || mContext.get() == null) {
            return false;
        }
        if (mHandler == null) {
            PushLog.LOG.i(TAG, "handler is null, can not show push notification");
            return false;
        }
        // Must run before getPushMsgBean, since the bean is only populated by this fill step.
        mHandler.fillPushMsgBean(mContext.get());
        mPushBean = mHandler.getPushMsgBean();
        if (mPushBean == null) {
            PushLog.LOG.i(TAG, "handler.pushBean is null, can not show push notification");
            return false;
        }
        final String iconUrl = mPushBean.icon_;
        final String watchIconUrl = mPushBean.watchIcon_;

        // The watch icon download does not add any wait, so it may still be missing when the
        // notification is shown.
        if (!TextUtils.isEmpty(watchIconUrl)) {
            DispatchBlock watchIconBlock = new DispatchBlock() {
                @Override
                public void run() {
                    if (watchIcon != null) {
                        watchIcon.recycle();
                        watchIcon = null;
                    }
                    watchIcon = ImageUtils.loadImage(mContext.get(), watchIconUrl);
                }
            };
            // The block runs off this thread; nothing here waits for it to finish.
            DispatchQueue.GLOBAL.async(DispatchQoS.SERIAL, watchIconBlock);
        }

        if (!TextUtils.isEmpty(iconUrl)) {
            DispatchBlock iconBlock = new DispatchBlock() {
                @Override
                public void run() {
                    // 下载大图标。
                    loadBigIcon(iconUrl);
                }
            };
            DispatchQueue.GLOBAL.async(DispatchQoS.SERIAL, iconBlock);
            // 延迟3秒显示通知，尽量使得与图标一起显示。
            try {
                // Blocks this background thread for three seconds to give the download a head
                // start. A slower download still leaves bigIcon null, and an interruption is only
                // logged, after which the task proceeds.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                PushLog.LOG.e(TAG, "doInBackground(String... params) " + e.toString());
            }
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // A false result means the context, handler or bean was missing, so no notification is
        // posted.
        if (!result) {
            return;
        }
        showNotification();
    }
}
