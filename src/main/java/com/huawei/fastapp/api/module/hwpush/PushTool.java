/*
 * Singleton that links the push module to the host app. It keeps push tokens and config values for
 * each package in a PushSqlite that it creates on first use. It also posts notifications for quick
 * apps and PWAs, and it asks for an engine token by broadcast. init must run first, because it
 * supplies the Application that almost every method reads and the whitelist that decides banner
 * priority; most methods return a neutral default while the Application is null. The notification
 * paths check the package's NOTIFYCATION dynamic permission, create a channel, post, and then
 * report an outcome code through OperationDataHianalytics.
 */
package com.huawei.fastapp.api.module.hwpush;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.huawei.fastapp.R;
import com.huawei.fastapp.agreement.ProtocolUtils;
import com.huawei.fastapp.api.module.FastAppNotification;
import com.huawei.fastapp.api.module.hwpush.db.AppPushTokenItem;
import com.huawei.fastapp.api.module.hwpush.db.PushSqlite;
import com.huawei.fastapp.api.permission.DynamicPermission;
import com.huawei.fastapp.api.utils.EMUISupportUtil;
import com.huawei.fastapp.app.databasemanager.FastAppDBManager;
import com.huawei.fastapp.app.databasemanager.InstalledAppItem;
import com.huawei.fastapp.app.databasemanager.PwaAppDbLogic;
import com.huawei.fastapp.app.databasemanager.PwaAppItem;
import com.huawei.fastapp.app.management.model.MyAppManager;
import com.huawei.fastapp.app.management.ui.TransitActivity;
import com.huawei.fastapp.app.utils.WhitelistUtils;
import com.huawei.fastapp.core.InnerMessage;
import com.huawei.fastapp.core.AppPackageInfo;
import com.huawei.fastapp.core.AppLifecycleManager;
import com.huawei.fastapp.utils.CollectionUtil;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastsdk.IFastAppWhiteList;
import com.tortetia.litegames.BackgroundExecutor;
import com.huawei.fastapp.app.bi.OperationDataHianalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PushTool {
    private static final String TAG = "PushTool";

    public static final String RPK_LOAD_PACKAGE_KEY = "rpk_load_package";
    public static final String RPK_LOAD_SOURCE_KEY = "rpk_load_source";
    /**
     * Inner message id that triggers saving the current time as the last pay time for the package
     * that is on top.
     */
    private static final String PAID_EVENT_ID_KEY = "push_module_paid_event_id";

    private static final String ANDROID_PACKAGE = "android";
    private static final String REGISTER_ACTION = "com.huawei.android.push.intent.REGISTER";
    private static final String PKG_NAME_EXTRA = "pkg_name";
    private static final String USER_ID_EXTRA = "userid";

    /**
     * Shared instance; application and whiteList are set only through init, so every caller shares
     * that one state.
     */
    public static final PushTool INSTANCE = new PushTool();

    /**
     * Set by init and null until then; the null checks below return defaults instead of opening
     * the database.
     */
    private Application application;

    /**
     * Built on first use by getPushSqlite and reused after that.
     */
    private PushSqlite pushSqlite = null;

    private IFastAppWhiteList whiteList;

    /**
     * Synchronized so that concurrent first calls build only one PushSqlite; on first creation,
     * initToken is called with null before any caller gets the instance.
     */
    private synchronized PushSqlite getPushSqlite(Context context) {
        if (pushSqlite == null) {
            FastLogUtils.iF(TAG , "init push db");
            pushSqlite = new PushSqlite(context);
            pushSqlite.initToken(null);
        }
        return pushSqlite;
    }

    /**
     * check if the rpk's notification is enable to show banner.
     */
    private boolean isBannerNotificationEnabled(String pkgName) {
        // Expects init to have run, because whiteList is assigned there; when the list is empty,
        // no package gets high priority.
        List<String> appNameList = whiteList.getBannerNotificationList();
        if ( CollectionUtil.isEmpty(appNameList) ) {
            FastLogUtils.d(TAG, "whiteList is empty");
            return false;
        }

        // Each entry is compared to pkgName with exact, case-sensitive equals, and the first match
        // returns true.
        for (int i = 0; i < appNameList.size(); i++) {
            if (appNameList.get(i).equals(pkgName)) {
                return true;
            }
        }
        return false;
    }

    private void registerPaidEventListener() {
        // Registered on each init call. Each message on this id saves the current time as the last
        // pay time of the top package, and the message is ignored when there is no top package or
        // no application.
        InnerMessage.INSTANCE.registerInnerMessage(PAID_EVENT_ID_KEY, new InnerMessage.IInnerMessgeReceiver() {

            @Override
            public void onReceive(String messageID, Bundle bundle) {
                String packageName = getCurrentPackageName();
                Application application = PushTool.this.application;

                if (application == null || TextUtils.isEmpty(packageName)) {
                    return;
                }

                long currentTime = System.currentTimeMillis();
                getPushSqlite(application).setLastPayTime(getCurrentPackageName(), currentTime);
            }
        });
    }

    /**
     * Deletes only the local token row; the server-side cancel happens in unsubscribePush.
     */
    public boolean removePushToken(String pkg) {
        Application application = this.application;
        if (application == null) {
            return false;
        }
        return getPushSqlite(application).deleteByPkgName(pkg);
    }

    public java.util.List<AppPushTokenItem> getAllPushTokens() {
        Application application = this.application;
        if (application == null) {
            // Returns an empty list rather than null when init has not run, so callers can iterate
            // without a null check.
            return Collections.emptyList();
        }
        return getPushSqlite(application).queryAllPushTokens();
    }

    public java.lang.String getConfigValue(java.lang.String configKey) {
        Application application = this.application;
        if (application == null) {
            return null;
        }
        return getPushSqlite(application).getConfigValue(configKey);
    }

    /**
     * Expects init to have run; the notification to cancel is found by tag and id, as they were
     * given to notify.
     */
    public boolean cancelNotification(java.lang.String pkg, java.lang.String tag, int id) {
        Object service = this.application.getSystemService("notification");

        NotificationManager nm = null;
        if (service instanceof NotificationManager) {
            nm = (NotificationManager) service;
        }
        if(nm == null) {
            FastLogUtils.e(TAG, "nm is null!");
            return false;
        }
        nm.cancel(tag, id);
        return true;
    }

    public java.lang.String getCurrentPackageName() {
        // Package of the quick app that the lifecycle manager reports as topmost, or null when
        // there is none.
        AppPackageInfo packageInfo = AppLifecycleManager.instance.getTopPackageInfo();
        if (packageInfo == null) {
            return null;
        }
        return packageInfo.getPackageName();
    }

    public java.lang.String getPackageNameByToken(java.lang.String token) {
        Application application = this.application;
        if (application == null) {
            return null;
        }
        return getPushSqlite(application).getPkgNameByToken(token);
    }

    public long getPushTime(java.lang.String packageName) {
        Application application = this.application;
        if (application == null) {
            // Without init, the current time is returned in place of a stored push time.
            return System.currentTimeMillis();
        }
        return getPushSqlite(application).queryPushTime(packageName);
    }

    public java.lang.String getPushToken(java.lang.String packageName) {
        Application application = this.application;
        if (application == null) {
            return null;
        }
        return getPushSqlite(application).getTokenByPkgName(packageName);
    }

    /**
     * Must be called before the other methods. Calling it again replaces the application and
     * whitelist and registers one more paid-event listener.
     */
    public void init(Application application){
        this.application = application;
        this.whiteList = new WhitelistUtils(application);

        registerPaidEventListener();
    }

    public void saveEngineToken(java.lang.String token) {
        Application application = this.application;
        if (application == null) {
            return;
        }
        FastLogUtils.iF(TAG, "initPushStoreKey");
        // If the database is created by this call, getPushSqlite has already called initToken with
        // null, and this call then stores the given token.
        getPushSqlite(application).initToken(token);
    }

    public  boolean isAppAvailable(java.lang.String pkg) {
        Application application = this.application;
        if(application == null) {
            return false;
        }
        return MyAppManager.getInstance().isAdded(application, pkg);
    }

    public  boolean isAppInstalled(java.lang.String pkg) {
        Application application = this.application;
        if (application == null) {
            return false;
        }
        // Counts as installed when a row exists in the fast app database, whatever its top flag
        // is; compare isAppEnabled.
        return new FastAppDBManager(application).queryInstalledAppByName(pkg) != null;
    }

    public boolean isPushSupported() {
        // Both must hold: EMUI 8 or later, and not a TV device.
        return EMUISupportUtil.getInstance().isEmui8OrLater() && !CommonUtils.isTvDevice();
    }

    public boolean isAppEnabled(java.lang.String pkg) {
        Application application = this.application;
        if(application == null) {
            return false;
        }
        InstalledAppItem installedAppItem = new FastAppDBManager(application).queryInstalledAppByName(pkg);
        // Needs an installed row whose top-exist flag equals 1; any other value counts as
        // disabled.
        return installedAppItem != null && 1 == installedAppItem.getTopExist();
    }

    public  boolean hasNotificationPermission(java.lang.String pkg) {
        Application application = this.application;
        // The host's own notification switch is checked first; if it is off, the package
        // permission is not checked. Expects init to have run.
        if (!NotificationManagerCompat.from(application).areNotificationsEnabled()) {
            FastLogUtils.i(TAG, "the quick app center has no notification persion");
            return false;
        }

        DynamicPermission permission = new DynamicPermission(application);
        return permission.checkDynamicPermission(pkg, "NOTIFYCATION");
    }

    /**
     * Posts a Notification that is already built, for a PWA package; name is used only as the
     * channel name. Returns true only when notify succeeds and the host's notifications are
     * enabled.
     */
    public boolean sendPwaNotification(String pkg, String tag, int id, Notification notification, String name) {
        final Context context = this.application;
        PwaAppDbLogic pwaAppDbLogic = new PwaAppDbLogic(context);
        PwaAppItem pwaApp = pwaAppDbLogic.queryPwaAppByPackageName(pkg);
        if (pwaApp == null) {
            FastLogUtils.i( "the pwaApp is not exist");
            return false;
        }

        // Used only for reporting; for example, pkg "p" with manifest URL "u" gives "p_u".
        String fullPwaPkg = pkg + "_" + pwaApp.getManifestUrl();

        DynamicPermission permission = new DynamicPermission(context);
        boolean hasNotificationPersmission = permission.checkDynamicPermission(pkg, "NOTIFYCATION");
        if (!hasNotificationPersmission) {
            FastLogUtils.e(TAG, "not have notify permission");
            // Report codes in this method: 2 when the permission check fails, 3 for every other
            // failure, and 0 on success.
            OperationDataHianalytics.getInstance().reportPushReceive(context, fullPwaPkg , "2");
            return false;
        }

        Object service = context.getSystemService("notification");
        NotificationManager nm = null;
        if (service instanceof NotificationManager) {
            nm = (NotificationManager) service;
        }
        if(nm == null) {
            FastLogUtils.e(TAG, "nm is null!");
            OperationDataHianalytics.getInstance().reportPushReceive(context, fullPwaPkg , "3");
            return false;
        }

        // The channel created below must carry the id the notification was built with, so that id
        // is preferred; Pwa_Push is used when the notification has none.
        String channelID = "";
        if (notification.getChannelId() != null) {
            channelID = notification.getChannelId();
        }
        else {
            channelID = "Pwa_Push";
        }

        // create NotificationChannel
        NotificationChannel channel = new NotificationChannel(channelID, name,
                NotificationManager.IMPORTANCE_HIGH);
        // Android does not fail when a channel with this id already exists, so this runs on every
        // send.
        nm.createNotificationChannel(channel);

        try {
            nm.notify(tag, id, notification);
            FastLogUtils.i(TAG, "notify msg send");
        }
        catch (Exception e) {
            FastLogUtils.i(TAG, "notify msg failed: " + e.getMessage());
            OperationDataHianalytics.getInstance().reportPushReceive(context, fullPwaPkg , "3");
            return false;
        }

        // Checked after posting: the post can succeed while the host's notifications are off, and
        // the result is then still false.
        NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);
        boolean hasNotifyPermission = managerCompat.areNotificationsEnabled();
        if (!hasNotifyPermission) {
            OperationDataHianalytics.getInstance().reportPushReceive(context, fullPwaPkg , "3");
            return false;
        }
        OperationDataHianalytics.getInstance().reportPushReceive(context, fullPwaPkg , "0");
        return true;
    }

    public boolean saveConfig(String configKey, String configValue) {
        Application application = this.application;
        if (application == null) {
            return false;
        }
        return getPushSqlite(application).saveConfig(configKey, configValue);
    }

    /**
     * Puts the single token into a list so the batch insert-or-update path can be reused.
     */
    public void savePushToken(String pkg, java.lang.String pushToken, long createTime) {
        Application application = this.application;
        if (application == null) {
            return;
        }
        PushSqlite sqlite = getPushSqlite(application);
        List<AppPushTokenItem> pushTokenModels = new ArrayList<>();
        pushTokenModels.add(new AppPushTokenItem(pkg, pushToken , createTime));
        sqlite.insertOrUpdateAppTokenInfo(pushTokenModels);
    }

    /**
     * show push notification with the given pkg and content attributes.
     * @param pkg the rpk package
     * @param pagePath the rpk page path
     * @param queryStr the rpk query string
     * @param title the notification title
     * @param desp the notification description
     * @param ringTone the notification ringtone
     */
    public void showPushNotification(String pkg, String pagePath, String queryStr,
                                     String title, String desp, AppPushReceiver.PushRingtoneConfig ringTone,
                                     boolean forSet){

        // Returns without a report only when init has not run. The failure exits below report 2
        // for a missing permission and 3 for other failures, and the forSet exit reports nothing.
        final Context context = this.application;
        if (context == null) {
            FastLogUtils.eF(TAG, "context is null");
            return;
        }

        DynamicPermission permission = new DynamicPermission(context);
        boolean hasNotificationPersmission = permission.checkDynamicPermission(pkg, "NOTIFYCATION");
        if (!hasNotificationPersmission) {
            FastLogUtils.eF(TAG, "not have notify permission");
            OperationDataHianalytics.getInstance().reportPushReceive(context, pkg, "2");
            return;
        }

        // get app name from db
        InstalledAppItem appmodel = new FastAppDBManager(context).queryInstalledAppByName(pkg);
        // The installed-app row supplies both the channel name and the custom view content, so a
        // missing row ends the method here.
        if (appmodel == null) {
            OperationDataHianalytics.getInstance().reportPushReceive(context, pkg, "3");
            FastLogUtils.eF(TAG, "not found app");
            return;
        }

        String appName = appmodel.getAppName();

        Object service = context.getSystemService("notification");
        NotificationManager nm = null;
        if (service instanceof NotificationManager) {
            nm = (NotificationManager) service;
        }
        if(nm == null) {
            OperationDataHianalytics.getInstance().reportPushReceive(context, pkg, "3");
            FastLogUtils.eF(TAG, "nm is null!");
            return;
        }

        // The builder's channel id is the package name, the same id as the channel created below,
        // so each rpk gets its own channel.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, pkg);

        boolean isEnable = isBannerNotificationEnabled(pkg);
        if (isEnable) {
            mBuilder.setPriority(Notification.PRIORITY_HIGH);
        } else {
            mBuilder.setPriority(Notification.PRIORITY_LOW);
        }

        // Channel importance follows the same whitelist result as the builder priority; once a
        // channel exists, Android keeps its first importance on later creates.
        int importance = isEnable ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_LOW;
        FastLogUtils.d(TAG, "importance = " + importance);
        // create NotificationChannel
        NotificationChannel channel = new NotificationChannel(pkg, appName, importance);
        nm.createNotificationChannel(channel);
        FastLogUtils.d(TAG, "create Push NotificationChannel: channelId " + pkg + "channelName "+ appName);

        String intentQueryString = TextUtils.isEmpty(queryStr)? "" : "?" + queryStr;

        // route the click through TransitActivity
        Intent hostIntent = new Intent();
        hostIntent.setClass(context, TransitActivity.class);
        hostIntent.setData(Uri.parse("hwfastapp://" + pkg + pagePath + intentQueryString));
        // NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TASK
        // clears any existing task before the target starts.
        hostIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        hostIntent.putExtra(RPK_LOAD_PACKAGE_KEY, pkg);
        hostIntent.putExtra(RPK_LOAD_SOURCE_KEY, "pushNotification");

        // The request code is the time in ms modulo 1,000,000; for example, 1234567890 gives
        // 567890. Different codes give separate PendingIntents, so notifications posted close
        // together do not overwrite each other's extras. ONE_SHOT lets the intent fire once.
        PendingIntent notifyPendingIntent = PendingIntent.getActivity(context, (int) (System.currentTimeMillis() % 1000000L), hostIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        mBuilder.setContentIntent(notifyPendingIntent);

        // forSet stops once the content intent is attached, so nothing is posted and no outcome is
        // reported.
        if (forSet) {
            FastLogUtils.iF(TAG, "just set, not send notification.");
            return;
        }

        long[] vibratePattern = new long[]{200, 500, 200, 500};
        int color = Color.GREEN;
        final int onMs = 1000;
        final int offMs = 1000;

        if (ringTone != null) {
            if (ringTone.isVibration()) {
                mBuilder.setVibrate(vibratePattern);
            }
            if (ringTone.isBreathLight()) {
                // When lights are on without vibration, an all-zero vibration pattern is set.
                if(!ringTone.isVibration()) {
                    mBuilder.setVibrate(new long[]{0, 0, 0, 0});
                }
                mBuilder.setLights(color, onMs, offMs);
            }
        }

        mBuilder
                .setSmallIcon(R.drawable.ic_push_small)
                .setContentTitle(title)
                .setContentText(desp)
                .setAutoCancel(true)
                .setCustomContentView(FastAppNotification.getCustomRemoteViews(context, appmodel, title, desp));

        // Uses the same modulo as the request code, so ids repeat every 1,000,000 ms, and a later
        // notification with the same id replaces the earlier one.
        int id = (int) (System.currentTimeMillis() % 1000000L);
        nm.notify(id , mBuilder.build());
        FastLogUtils.iF(TAG, "notify msg send");

        // Reported after posting: code 0 when the host's notifications are enabled, 3 otherwise.
        NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);
        boolean hasNotifyPermission = managerCompat.areNotificationsEnabled();
        if (hasNotifyPermission) {
            FastLogUtils.iF(TAG, "notifications enabled.");
            OperationDataHianalytics.getInstance().reportPushReceive(context, pkg, "0");
        }
        else {
            FastLogUtils.eF(TAG, "notifications disable.");
            OperationDataHianalytics.getInstance().reportPushReceive(context, pkg, "3");
        }

    }

    /**
     * Asks for an engine token by broadcast and passes the reply to callback. callback gets a null
     * bundle at once when init has not run or the user protocol is not agreed. It is never called
     * if no reply arrives within 60 seconds.
     */
    public void requestEngineToken(final InnerMessage.IInnerMessgeReceiver callback) {
        final Context context = this.application;
        if(context == null) {
            if (callback != null) {
                callback.onReceive("inner_messageid_engine_token", null);
            }
            return;
        }
        if(!ProtocolUtils.INSTANCE.checkProtocolBackground()) {
            FastLogUtils.e(TAG, "user protocol not agree");
            if (callback != null) {
                callback.onReceive("inner_messageid_engine_token", null);
            }
            return;
        }

        // Wrapper that unregisters itself on the first message it receives and then forwards that
        // message to callback.
        InnerMessage.IInnerMessgeReceiver engineReceiver = new InnerMessage.IInnerMessgeReceiver() {
            @Override
            public void onReceive(String messageID, Bundle bundle) {
                InnerMessage.INSTANCE.unregisterInnerMessage("inner_messageid_engine_token", this);
                if (callback != null) {
                    callback.onReceive(messageID, bundle);
                }
            }
        };

        // Registered before the broadcast is sent, so a fast reply is not missed.
        InnerMessage.INSTANCE.registerInnerMessage("inner_messageid_engine_token", engineReceiver);

        Intent intent = new Intent(REGISTER_ACTION);
        try {
            intent.setPackage(ANDROID_PACKAGE);
        } catch (IllegalArgumentException e) {
            FastLogUtils.e(TAG, "setPackage throw");
        }
        intent.putExtra(PKG_NAME_EXTRA, context.getPackageName());
        int userId = CommonUtils.getUserId();
        // -999 is treated as no user id, so the extra is left out.
        if (-999 != userId) {
            intent.putExtra(USER_ID_EXTRA, String.valueOf(userId));
        }
        // Lets the broadcast also reach receivers in stopped packages.
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.sendBroadcast(intent);

        Handler handler = new Handler(Looper.getMainLooper());
        // Cleanup after 60 seconds: the receiver is unregistered whether or not it has already
        // run.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InnerMessage.INSTANCE.unregisterInnerMessage("inner_messageid_engine_token", engineReceiver);
            }
        }, 60000);
    }

    /**
     * Returns true without contacting the server when no token is stored. Otherwise it deletes the
     * local row, asks the server to cancel the token (createTime 0), and returns only the result
     * of the local delete.
     */
    public boolean unsubscribePush(String pkgName) {
        PushTool pushTool = PushTool.INSTANCE;

        String pushToken = pushTool.getPushToken(pkgName);

        if(!TextUtils.isEmpty(pushToken)) {
            boolean removePushTokenResult = pushTool.removePushToken(pkgName);
            AppPushTokenItem pushTokenModel = new AppPushTokenItem(pkgName, pushToken , 0L);
            PushRequest.cancelPushTokens(pushTokenModel);

            return removePushTokenResult;
        }

        FastLogUtils.iF(TAG , "unSubscribePushMsg token is empty.");
        return true;
    }

    public void unsubscribePushAsync(final String pkgName){
        BackgroundExecutor.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the background executor; on systems without push support, nothing is
                // removed locally or on the server.
                if (isPushSupported()) {
                    FastLogUtils.iF(TAG , "unSubscribePushMsgInThread pkgName = " + pkgName);
                    unsubscribePush(pkgName);
                } else {
                    FastLogUtils.d(TAG, "system not support hwpush");
                }
            }
        });
    }

    /**
     * Batch form of savePushToken; does nothing until init has run.
     */
    public void savePushTokens(List<AppPushTokenItem> pushTokenModels) {
        Application application = this.application;
        if (application == null) {
            return;
        }
        PushSqlite sqlite = getPushSqlite(application);
        sqlite.insertOrUpdateAppTokenInfo(pushTokenModels);
    }
}
