/*
 * Exposes notification calls to quick-app JavaScript: an immediate banner notification, a delayed
 * one run through JobScheduler, and cancelling that delayed one. show checks the notification
 * permission off the main thread and then calls showNotify. showNotify builds the notification
 * from the app's platform config and its installed-app record, and setNotification posts it and
 * may show a permission guide dialog. postDelayedShow and cancelDelayedShow share a job-id counter
 * and a per-package comma-separated id list, both stored under the "jobserviceid" config key in
 * ActivityTracker. The static white-list provider has to be installed through setWhiteListContext
 * before isInBannerNotificationList can read it.
 */
package com.huawei.fastapp.api.module.notification;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.module.FastAppNotification;
import com.huawei.fastapp.api.permission.DynamicPermission;
import com.huawei.fastapp.api.utils.permissionguide.PermissionsGuideDialog;
import com.huawei.fastapp.app.databasemanager.FastAppDBManager;
import com.huawei.fastapp.app.databasemanager.InstalledAppItem;
import com.huawei.fastapp.commons.bi.BiInstanceInfo;
import com.huawei.fastapp.commons.bi.IBiNormAdapter;
import com.huawei.fastapp.core.ActivityTracker;
import com.huawei.fastapp.core.AppInfo2;
import com.huawei.fastapp.core.FastAppRegistry;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.fastapp.DrawableIds2;
import com.huawei.fastsdk.IFastAppWhiteList;
import com.huawei.quickapp.framework.QASDKManager;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.Result;
import com.tortetia.litegames.NotificationGuideHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * Provide JS capabilities related to notifications.
 *
 *
 * <ul>
 * <li> Send a notification. </li>
 * <li> Schedule a delayed notification. </li>
 * <li> Cancel a delayed notification. </li>
 * </ul>
 */
public class NotificationModule extends QAModule {
    private static final String TAG = "NotificationModule";

    /**
     * Notification title attribute
     */
    private final static String CONTENT_TITLE = "contentTitle";

    /**
     * Notification content attribute
     */
    private final static String CONTENT_TEXT = "contentText";

    /**
     * Notification target path
     */
    private final static String CLICK_ACTION = "clickAction";

    /**
     * Static, so every module instance shares the provider last passed to setWhiteListContext;
     * isInBannerNotificationList reads it on each call.
     */
    private static IFastAppWhiteList iFastAppWhiteList;

    /**
     * Read once when the instance is built; the error paths only send BI reports when it is
     * non-null.
     */
    private IBiNormAdapter adapter = QASDKManager.getInstance().getmBiNormAdapter();

    /**
     * Created lazily on the first guide check for an Activity context, then kept for the module's
     * lifetime.
     */
    private NotificationGuideHelper mNotificationGuideHelper;
    /**
     * Kept between notifications so one dialog is reused, and cleared when the guide is no longer
     * needed or the activity is destroyed.
     */
    private PermissionsGuideDialog mPermissionsGuideDialog;

    /**
     * Shows or dismisses the notification permission guide dialog.
     */
    private void checkNotificationNeedGuide(Context context) {
        // Only an Activity can host the dialog, so other contexts skip the guide entirely.
        if (context instanceof Activity) {
            if (mNotificationGuideHelper == null) {
                mNotificationGuideHelper = new NotificationGuideHelper();
            }
            if (mNotificationGuideHelper.shouldShowGuide(context)) {
                // The dialog is built only once; later calls just show the same instance again.
                if (mPermissionsGuideDialog == null) {
                    mPermissionsGuideDialog = mNotificationGuideHelper.createGuideDialog((Activity) context);
                }
                if (mPermissionsGuideDialog != null) {
                    mPermissionsGuideDialog.show();
                }
            } else {
                // Once the helper says no guide is needed, the old dialog is released, so a later
                // need builds a fresh one.
                if (mPermissionsGuideDialog != null) {
                    mPermissionsGuideDialog.destroy();
                    mPermissionsGuideDialog = null;
                }
            }
        }
    }

    /**
     * Builds the tap target: an explicit intent for GotoPageActivity that carries the page uri
     * under "intent_bundle_url" and the package under "pkgName". A null context returns null, and
     * setNotification then posts the notification with no content intent.
     */
    private Intent getIntent(Context context, String contentUri, String pkgName) {
        if (context == null) {
            return null;
        }
        Intent intent = new Intent();
        intent.setClass(context, GotoPageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("intent_bundle_url", contentUri);
        bundle.putString("pkgName", pkgName);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     *
     * Use to send a notification.
     * The JavaScript interface to call is notification.show(ServiceParams). ServiceParams interface type is as follows:
     *
     *
     * <pre><code>
     *
     * // Name: Parameter name; Type: Parameter data type; Description: Meaning of the parameter
     * // At least one of contentTitle and contentText must be non-empty.
     *
     *      [{
     *          name: 'contentTitle',
     *          type: 'String',
     *          description: '通知栏的标题'
     *      }, {
     *          name: 'contentText',
     *          type: 'String',
     *          description: '通知栏显示的内容'
     *      }, {
     *          name: 'clickAction',
     *          type: 'ClickAction',
     *          description: '点击通知栏将要打开的页面'
     *      }]
     *
     * </code></pre>
     *
     *
     * <pre><code>
     *
     * ClickAction:
     *      [{
     *          name: 'uri',
     *          type: 'String',
     *          description: '点击通知栏将要打开的页面的uri'
     *      }]
     *
     * </code></pre>
     *
     */
    @JSMethod(promise = false)
    public void show(Object params) {
        // Anything other than a parsed JSON object is logged and dropped; show has no callback, so
        // the caller gets no error.
        if (!(params instanceof JSONObject)) {
            FastLogUtils.eF(TAG, "notification param parse failed.");
            return;
        }
        // Stays null when the instance is not a FastSDKInstance, and the permission check then
        // runs with a null package name.
        String pkgname = null;
        if (mQASDKInstance instanceof FastSDKInstance) {
            pkgname = ((FastSDKInstance) mQASDKInstance).getPlatformConfig().getPackageName();
        }
        final JSONObject message = (JSONObject) params;
        // The permission lookup runs in an AsyncTask background thread, and the callback comes
        // back on the main thread, where the notification is built.
        NotificationPermissionTask asyncTask = new NotificationPermissionTask(mQASDKInstance.getContext(),
                new NotificationPermissionCallback() {
                    @Override
                    public void onPermissionChecked(boolean result) {
                        // A denied permission silently shows nothing.
                        if (result) {
                            showNotify(message);
                        }
                    }
                });
        asyncTask.execute(pkgname);
    }

    /**
     * Reads and validates the message, resolves the app's package, name and installed record, sets
     * up the channel and priority, then hands off to setNotification. Each missing precondition
     * logs and returns without posting anything.
     */
    private void showNotify(JSONObject message) {
        // Start as empty strings so a missing clickAction leaves the uri empty. getString yields
        // null for absent keys, which TextUtils.isEmpty treats the same as empty.
        String title = "";
        String text = "";
        String uri = "";

        try {
            title = message.getString(CONTENT_TITLE);
            text = message.getString(CONTENT_TEXT);
            JSONObject clickAction = message.getJSONObject(CLICK_ACTION);
            if (clickAction != null) {
                uri = clickAction.getString("uri");
            }

        } catch (Exception e) {
            // A parse failure is only logged and reported; the fields keep whatever was read
            // before the exception, and the title/text check below decides whether to continue.
            FastLogUtils.eF(TAG, "notification param parse exception.");
            if (adapter != null) {
                adapter.reportShare(
                        mQASDKInstance.getContext(),
                        BiInstanceInfo.resolvePackageName(mQASDKInstance),
                        BiInstanceInfo.resolvePagePath(mQASDKInstance),
                        getModuleName(), "showNotify", e.getMessage());
            }
        }

        // At least one of title or text must be non-empty, matching the documented contract of
        // show.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(text)) {
            FastLogUtils.eF(TAG, "both title and text is null.");
            return;
        }

        if (mQASDKInstance == null) {
            FastLogUtils.eF(TAG, "mQASDKInstance is null!");
            return;
        }

        Context context = mQASDKInstance.getContext();

        if (context == null) {
            FastLogUtils.eF(TAG, "context is null ");
            return;
        }

        InstalledAppItem appItem;
        AppInfo2 appInfo = null;

        if (mQASDKInstance instanceof FastSDKInstance) {
            appInfo = ((FastSDKInstance) mQASDKInstance).getPlatformConfig();
        }
        // Without the platform config there is no package name to key the channel, the
        // notification tag or the installed-app lookup.
        if (appInfo == null) {
            FastLogUtils.eF(TAG, "packageInfo is null");
            return;
        }

        String pkgName = appInfo.getPackageName();
        String channelName = appInfo.getName();
        // Fallbacks keep the channel id and name non-empty, e.g. an empty package gives channel
        // "ID" named "FastApp".
        String channelId = TextUtils.isEmpty(pkgName) ? "ID" : pkgName;
        channelName = TextUtils.isEmpty(channelName) ? "FastApp" : channelName;

        // new一个NotificationCompat
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);

        // White-listed packages get a heads-up style high priority; every other package is posted
        // at low priority.
        boolean isInWhiteList = isInBannerNotificationList(pkgName);
        FastLogUtils.d(TAG, "isInWhiteList：" + isInWhiteList);
        if (isInWhiteList) {
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        } else {
            builder.setPriority(NotificationCompat.PRIORITY_LOW);
        }

        NotificationManager notificationManager = null;
        Object object = context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (object instanceof NotificationManager) {
            notificationManager = (NotificationManager) object;
        }

        // 适配8.0通知栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8.0 and later the channel importance, not the builder priority, governs
            // display, so it mirrors the same white-list decision.
            int importance = isInWhiteList ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
                FastLogUtils.d(TAG, "create LocalInterface NotificationChannel: channelId " + channelId + "channelName "
                        + channelName);
            }
        }

        // The installed-app record is needed for the custom content view; an app not found in the
        // database gets no notification, although its channel has already been created.
        appItem = new FastAppDBManager(context).queryInstalledAppByName(pkgName);
        if (appItem == null) {
            FastLogUtils.eF(TAG, "not found app");
            return;
        }

        // 设置通知栏图标,标题,内容
        builder.setSmallIcon(DrawableIds2.SMALL_ICON)
                .setContentTitle(title)
                .setContentText(text)
                .setCustomContentView(FastAppNotification.getCustomRemoteViews(context, appItem, title, text))
                .setAutoCancel(true);

        // Posting happens only after every field of the builder is set, because build() inside
        // setNotification snapshots the builder.
        setNotification(context, builder, notificationManager, getIntent(context, uri, pkgName), pkgName);
    }

    /**
     * Attaches the tap intent, posts the notification and then runs the guide check, so the guide
     * can appear even when the notification manager was unavailable.
     */
    private void setNotification(Context context, NotificationCompat.Builder builder,
                                 NotificationManager notificationManager, Intent intent, String packageName) {
        if (intent != null) {
            // The request code is the current time in milliseconds modulo 1,000,000, e.g.
            // 1700000123456 gives 123456, so notifications posted at different moments rarely
            // share a PendingIntent. FLAG_ONE_SHOT lets the intent fire once.
            builder.setContentIntent(PendingIntent.getActivity(context, (int) (System.currentTimeMillis() % 1000000),
                    intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE));
        }
        // Tag = package name and id = 0, so a newer notification from the same package replaces
        // the one already shown rather than stacking.
        if (notificationManager != null) {
            // 通过NotificationManager发出通知
            notificationManager.notify(packageName, 0, builder.build());
        }
        checkNotificationNeedGuide(context);
    }

    /**
     * Exact, case-sensitive match of the package name against the provider's banner list; an empty
     * list means no package is white-listed.
     */
    private boolean isInBannerNotificationList(String name) {
        List<String> whiteList = iFastAppWhiteList.getBannerNotificationList();
        if (CollectionUtils.isEmpty(whiteList)) {
            FastLogUtils.d(TAG, "whiteList is empty");
            return false;
        }
        for (int i = 0; i < whiteList.size(); i++) {
            if (whiteList.get(i).equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     *
     * Schedules a notification to be shown after a delay.
     * The JS interface is notification.postDelayedShow(ServiceParams, Callback).
     * The ServiceParams interface type is as follows.
     *
     * <pre><code>
     *
     * // Name: parameter name; Type: parameter data type; Mandatory: whether the parameter is mandatory;
     *
     *     [{
     *          name: 'message',
     *          type: 'Message',
     *          mandatory: true,
     *          description: '通知栏显示的消息'
     *      }, {
     *          name: 'buildInfo',
     *          type: 'BuildInfo',
     *          mandatory: true,
     *          description: '触发时间'
     *      }]
     *
     * </code></pre>
     *
     *
     * BuildInfo:
     *
     * <pre><code>
     *
     *      [{
     *         name: 'latencyTime',
     *         type: 'Long',
     *         mandatory: true,
     *         description: 'delay in seconds'
     *     },
     *     {
     *         name: 'isPersisted',
     *         type: 'boolean',
     *         mandatory: false,
     *         description: 'whether the job survives a reboot'
     *     }]
     *
     * </code></pre>
     *
     *
     * Message:
     *
     * <pre><code>
     *
     * // At least one of contentTitle and contentText must be non-empty.
     *
     *      [{
     *          name: 'contentTitle',
     *          type: 'String',
     *          description: '通知栏的标题'
     *      }, {
     *          name: 'contentText',
     *          type: 'String',
     *          description: '通知栏显示的内容'
     *      }]
     *
     * </code></pre>
     *
     *
     * @param param JSON string with the message and build info
     * @param callback receives the scheduled jobId on success
     */
    @JSMethod(promise = false, uiThread = false)
    public synchronized void postDelayedShow(String param, JSCallback callback) {
        // The class-level lock below keeps reading and advancing the "jobserviceid" counter from
        // interleaving between calls on any instance.
        FastLogUtils.i(TAG, "postDelayedShow");
        // Code 202 marks bad input from the caller, while 200 is used for environment or internal
        // failures.
        if (param == null) {
            callback.invoke(Result.builder().fail("param is null", 202));
            return;
        }
        // In restriction (card) run mode delayed notifications are refused before any parsing.
        if (FastAppRegistry.RunMode.RESTRICTION == FastAppRegistry.getRunMode()) {
            callback.invoke(Result.builder().fail("it is card mode, not support", 200));
            return;
        }
        try {
            // Non-JSON text throws JSONException here, which the first catch turns into an
            // "invalid param" failure.
            JSONObject object = JSONObject.parseObject(param);
            JSONObject message = object.getJSONObject("message");
            if (message == null) {
                FastLogUtils.eF(TAG, "message params is null");
                callback.invoke(Result.builder().fail("message params is null.", 202));
                return;
            }
            String title = message.getString(CONTENT_TITLE);
            String text = message.getString(CONTENT_TEXT);
            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(text)) {
                FastLogUtils.eF(TAG, "both title and text is null.");
                callback.invoke(Result.builder().fail("both title and text is null.", 202));
                return;
            }
            String packageName = "";
            if (mQASDKInstance instanceof FastSDKInstance) {
                packageName = ((FastSDKInstance) mQASDKInstance).getPlatformConfig().getPackageName();
            }
            // The package name travels inside the job's saved message so the job service can tell
            // which app posted it.
            message.put("packageName", packageName);
            Context context = mQASDKInstance.getContext();
            if (context == null) {
                FastLogUtils.eF(TAG, "context is null ");
                callback.invoke(Result.builder().fail("Internal error", 200));
                return;
            }
            DynamicPermission dynamicPermission = new DynamicPermission(context);
            // The permission is checked synchronously here, since this method runs off the UI
            // thread (uiThread = false).
            boolean hasPermission = dynamicPermission.checkDynamicPermission(packageName, "NOTIFYCATION");
            if (!hasPermission) {
                FastLogUtils.eF(TAG, "not have notify permission");
                callback.invoke(Result.builder().fail("not have notify permission", 200));
                return;
            }
            ActivityTracker activityTracker = ActivityTracker.INSTANCE;
            Map<String, Object> result = new HashMap<>();
            synchronized (NotificationModule.class) {
                String jobserviceid = activityTracker.getConfigValue("jobserviceid");
                int i = 0;
                // The global counter starts at 1 when nothing is stored; otherwise the stored
                // value is the next free job id.
                if (TextUtils.isEmpty(jobserviceid)) {
                    i = 1;
                } else {
                    i = Integer.parseInt(jobserviceid);
                }
                // The job id is the counter value, and the job is bound to NotificationJobService,
                // which receives the message through the extras.
                JobInfo.Builder builder = new JobInfo.Builder(i,
                        new ComponentName(mQASDKInstance.getContext(), NotificationJobService.class));
                PersistableBundle persistableBundle = new PersistableBundle();
                persistableBundle.putString("message", message.toString());
                builder.setExtras(persistableBundle);
                JSONObject buildInfo = object.getJSONObject("buildInfo");
                // Returning here happens before the counter is advanced, so a rejected request
                // does not consume a job id.
                if (buildInfo == null) {
                    FastLogUtils.eF(TAG, "buildInfo params is null");
                    callback.invoke(Result.builder().fail("buildInfo params is null", 202));
                    return;
                }
                Long latencyTime = buildInfo.getLong("latencyTime");
                if (latencyTime == null) {
                    FastLogUtils.eF(TAG, "latencyTime params is null");
                    callback.invoke(Result.builder().fail("latencyTime params is null.", 202));
                    return;
                }

                // latencyTime is given in seconds and JobScheduler wants milliseconds, e.g. 30
                // becomes 30000 ms.
                builder.setMinimumLatency(latencyTime * 1000L);
                // Persistence across reboot is set only when the key is present, otherwise the
                // JobInfo default applies.
                if (buildInfo.containsKey("isPersisted")) {
                    builder.setPersisted(buildInfo.getBooleanValue("isPersisted"));
                }

                JobScheduler jobScheduler = SystemUtils
                        .cast(mQASDKInstance.getContext().getSystemService(Context.JOB_SCHEDULER_SERVICE),
                                JobScheduler.class, true);
                if (jobScheduler == null) {
                    FastLogUtils.eF(TAG, "jobScheduler is null");
                    callback.invoke(Result.builder().fail("some ecxeption is occuring", 200));
                    return;
                }
                jobScheduler.schedule(builder.build());
                // Appends the new id to this package's list, e.g. stored "3,4" and id 5 give
                // "3,4,5"; an empty list gives just "5".
                String scopeServiceIds = activityTracker.getStringConfig(packageName, "jobserviceid");
                String jobServiceValue = TextUtils.isEmpty(scopeServiceIds) ? String.valueOf(i)
                        : scopeServiceIds + "," + i;
                result.put("jobId", i);
                activityTracker.setConfigValueInScope(packageName, "jobserviceid", jobServiceValue);
                // Advances the global counter to i + 1 only after a successful schedule, so each
                // scheduled job gets a distinct id across all packages.
                activityTracker.setConfigString("jobserviceid", String.valueOf(i + 1));
            }
            callback.invoke(Result.builder().success(result));
        } catch (JSONException e) {
            // Malformed JSON is reported to the caller as bad input (202) and logged to BI with
            // the method name.
            FastLogUtils.eF(TAG, "notification param parse exception.");
            callback.invoke(Result.builder().fail("invalid param", 202));
            if (adapter != null) {
                adapter.reportShare(
                        mQASDKInstance.getContext(),
                        BiInstanceInfo.resolvePackageName(mQASDKInstance),
                        BiInstanceInfo.resolvePagePath(mQASDKInstance),
                        getModuleName(), "postDelayedShow", e.getMessage());
            }
        } catch (Exception e) {
            // Any other runtime failure, such as a non-numeric stored counter, is reported as an
            // internal error (200).
            FastLogUtils.eF(TAG, e.getMessage());
            callback.invoke(Result.builder().fail("some ecxeption is occuring", 200));
            if (adapter != null) {
                adapter.reportShare(
                        mQASDKInstance.getContext(),
                        BiInstanceInfo.resolvePackageName(mQASDKInstance),
                        BiInstanceInfo.resolvePagePath(mQASDKInstance),
                        getModuleName(), "postDelayedShow", e.getMessage());
            }
        }
    }

    /**
     *
     * Cancels a delayed notification scheduled by postDelayedShow.
     * The JS interface is notification.cancelDelayedShow(string, JSCallback).
     * The string interface type is as follows:
     *
     * <pre><code>
     *
     *     [{
     *          name: 'jobId',
     *          type: 'Integer',
     *          mandatory: true,
     *          description: 'job id returned by postDelayedShow'
     *      }]
     *
     * </code></pre>
     *
     * @param param JSON string with the jobId
     * @param callback receives the result
     */
    @JSMethod(promise = false, uiThread = false)
    public synchronized void cancelDelayedShow(String param, JSCallback callback) {
        // Cancels a job only if its id is in the calling package's stored list, so one package
        // cannot cancel another's jobs by guessing ids.
        FastLogUtils.i(TAG, "cancelDelayedNotification");
        if (param == null) {
            callback.invoke(Result.builder().fail("param is null", 202));
            return;
        }
        if (FastAppRegistry.RunMode.RESTRICTION == FastAppRegistry.getRunMode()) {
            callback.invoke(Result.builder().fail("it is card mode, not support", 200));
            return;
        }
        try {
            JSONObject jsonParam = JSON.parseObject(param);
            // A missing jobId gives null here, which no stored entry matches, so it is answered as
            // "not existed or consumed".
            String jobId = jsonParam.getString("jobId");
            if (!(mQASDKInstance instanceof FastSDKInstance)) {
                callback.invoke(Result.builder().fail("context error", 200));
                return;
            }
            String pkgName = ((FastSDKInstance) mQASDKInstance).getPlatformConfig().getPackageName();
            String storedIds = ActivityTracker.INSTANCE.getStringConfig(pkgName, "jobserviceid");
            if (TextUtils.isEmpty(storedIds)) {
                callback.invoke(Result.builder().fail("the job is not existed or consumed", 202));
                return;
            }

            List<String> list = new ArrayList<>();
            // Splits the stored list, e.g. "3,4,5" becomes [3, 4, 5], so the id can be matched as
            // a string.
            Collections.addAll(list, storedIds.split(","));
            if (!list.contains(jobId)) {
                callback.invoke(Result.builder().fail("the job is not existed or consumed", 202));
                return;
            }

            JobScheduler scheduler = (JobScheduler) mQASDKInstance.getContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
            // A numeric parse failure or a missing scheduler throws and lands in the generic catch
            // with the exception message.
            scheduler.cancel(Integer.parseInt(jobId));
            // Removes the matching string entry, not the one at an index, e.g. "4" from [3, 4, 5]
            // leaves [3, 5].
            list.remove(jobId);
            StringBuilder builder = new StringBuilder();
            // Rejoins without a trailing comma, e.g. [3, 5] becomes "3,5"; removing the last id
            // stores an empty string, and later cancels then fail as "not existed".
            for (int i = 0; i < list.size(); i++) {
                if (i != list.size() - 1) {
                    builder.append(list.get(i)).append(",");
                } else {
                    builder.append(list.get(i));
                }
            }
            ActivityTracker.INSTANCE.setConfigValueInScope(pkgName, "jobserviceid", builder.toString());

            callback.invoke(Result.builder().success("success"));
        } catch (Exception e) {
            // Every failure, parse errors included, is reported as code 202 with the raw exception
            // message.
            callback.invoke(Result.builder().fail(e.getMessage(), 202));
            if (adapter != null) {
                adapter.reportShare(
                        mQASDKInstance.getContext(),
                        BiInstanceInfo.resolvePackageName(mQASDKInstance),
                        BiInstanceInfo.resolvePagePath(mQASDKInstance),
                        getModuleName(), "cancelDelayedShow", e.getMessage());
            }
        }
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // The dialog is tied to the activity, so it is released here to avoid holding the
        // destroyed activity.
        if (mPermissionsGuideDialog != null) {
            mPermissionsGuideDialog.destroy();
            mPermissionsGuideDialog = null;
        }
    }

    /**
     * Set the white list service
     *
     * @param fastAppWhiteList provider of the banner notification white list
     */
    public static void setWhiteListContext(IFastAppWhiteList fastAppWhiteList) {
        iFastAppWhiteList = fastAppWhiteList;
        FastLogUtils.i(TAG, "setWhiteListContext end");
    }
}
