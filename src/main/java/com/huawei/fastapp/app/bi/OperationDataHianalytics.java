/*
 * Collects analytics events for a running quick app and for app and shortcut management actions,
 * and sends each one through HiAnalyticsManager with the BIHelper config. One shared instance
 * holds the state for the current launch: the launch source fields, package name, appId, pid and
 * the page-timing strings, all filled by setters before the report methods read them. The run-time
 * session works like this. initAppStartHinanlytics or onResume records startTime once. onPause
 * notes when the app went to the background and schedules a PERIOD-long timer. If the app is still
 * in the background when that timer fires, it reports appRunTime ending at the pause time and
 * resets. onResume cancels the timer and starts a new session after a first start or a long enough
 * absence. onDestroy reports when the activity stack is empty. Most other report methods build an
 * ordered map, append userId and countryCode, and send one event.
 */
package com.huawei.fastapp.app.bi;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.agreement.AgreementUtil;
import com.huawei.fastapp.api.utils.FastActivityManager;
import com.huawei.fastapp.api.utils.NetworkUtil;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OperationDataHianalytics {
    /**
     * Key in the open-params JSON whose value becomes channelId; a value of up to 10 digits is
     * appended to the reported start source.
     */
    private static final String CHANNELID = "hw_fapp_channel_id";

    private static final String KEY_MENU = "unionMenu";
    private static final String KEY_ACTION_ADD = "add";
    private static final String KEY_ACTION_DELETE = "delete";
    private static final String EVENT_APP_MANAGE = "appManage";

    /**
     * WAPSRCKEY is the open-params key that is read, WAPSRCVALUE is the value that triggers a
     * rewrite of the start source, and WAPSRC is the suffix added by that rewrite.
     */
    private static final String WAPSRC = "webappgallary";
    private static final String WAPSRCKEY = "hwOpenSource";
    private static final String WAPSRCVALUE = "hwappgallary";
    /**
     * Milliseconds used both as the background timer delay and as the minimum time away before
     * onResume begins a new session.
     */
    private static final int PERIOD = 2000;

    /**
     * Eagerly created singleton, so every caller reads and writes the same launch state.
     */
    private static final OperationDataHianalytics INSTANCE = new OperationDataHianalytics();
    private static final String TAG = "OperationDataHianalytics";
    private String openSrc;
    private String originSrc;
    private String createShortsrc;
    /**
     * Starts as "" rather than null; only a non-empty hwOpenSource value replaces it.
     */
    private String openParams = "";
    private String channelId = "";
    /**
     * Zero means no session is running. reportStart sets it only while it is zero, and reset
     * clears it, so a session is timed from its first start.
     */
    private long startTime;
    private String appPackageName;
    /**
     * Timing values are kept as text and sent as they are; each stays "0" until its setter is
     * called.
     */
    private String mpReceviceTime = "0";
    private String downloadFinishTime = "0";
    private String installFinishTime = "0";
    private String jsExecStartTime = "0";
    private String renderFinishTime = "0";
    private String appId;
    private String pid;
    /**
     * Read by the timer thread inside a block synchronized on this instance, and written by the
     * synchronized lifecycle methods.
     */
    private boolean isOnBackground;
    /**
     * True until the first onResume of a session; reset sets it back so the next resume starts
     * timing again.
     */
    private boolean isFirstStart = true;
    /**
     * The time onPause ran; it is both the end time the timer reports and the base for the PERIOD
     * check in onResume.
     */
    private long beginBackgroundTime;

    /**
     * Replaced by a fresh Timer after each stop, because stopMonitorBackgoundTime cancels and
     * discards it.
     */
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Sent as "type" in mPageStartTime; the value "1" makes that report reuse MPReceviceTime for
     * the download and install times.
     */
    private String launchType = "0";

    public static OperationDataHianalytics getInstance() {
        return INSTANCE;
    }

    /**
     * Reads hwOpenSource and the channel id from the launch parameters; a null object changes
     * nothing.
     */
    public void setOpenParams(JSONObject openParamsSource) {
        if (openParamsSource == null) {
            return;
        }
        String params = openParamsSource.getString(WAPSRCKEY);
        if (!TextUtils.isEmpty(params)) {
            this.openParams = params;
            FastLogUtils.i(TAG, "setOpenParams:" + openParams);
        }

        //入参是否有 channelid
        String channel = openParamsSource.getString(CHANNELID);
        // Assigned even when the key is missing, so channelId can become null and getChannelId can
        // return null; isNumeric then rejects it.
        channelId = channel;
        FastLogUtils.i(TAG, "source setchannelid:" + channelId);
    }

    /**
     * Accepts only a non-empty string of at most 10 ASCII digits: "0123456789" passes, while "12a"
     * and an 11-digit string fail.
     */
    private boolean isNumeric(String value) {
        if (TextUtils.isEmpty(value) || value.length() > 10) {
            FastLogUtils.e(TAG, "isNumeric length false");
            return false;
        }

        // 模式：仅数字
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(value);

        if (isNum.matches()) {
            FastLogUtils.i(TAG, "isNumeric true");
            return true;
        } else {
            FastLogUtils.e(TAG, "isNumeric false");
            return false;
        }
    }

    public String getChannelId() {
        return channelId;
    }

    /**
     * Reduces a caller string to a source name. A value containing "|" becomes "shortCut".
     * Otherwise the text before the first "_" is used, so "launcher_x" gives "launcher", and
     * "com.huawei.appmarket_x" is mapped to "HiAppMarket".
     */
    public void setOpenSrc(String src) {
        if (TextUtils.isEmpty(src)) {
            return;
        }
        if (src.contains("|")) {
            this.openSrc = "shortCut";
        } else {
            // A string made only of underscores, such as "__", splits into an empty array, so the
            // size check below leaves openSrc unchanged.
            List srcList = Arrays.asList(src.split("_"));
            if (srcList.size() > 0) {
                if ("com.huawei.appmarket".equals(srcList.get(0))) {
                    this.openSrc = "HiAppMarket";
                } else {
                    this.openSrc = (String) srcList.get(0);
                }
            }
        }
        FastLogUtils.d(TAG, "openSrc ++++ >" + this.openSrc);
    }

    public void setOrigineSrc(String origin) {
        this.originSrc = origin;
    }

    /**
     * Builds the startSrc value from openSrc, originSrc, openParams and channelId. Example:
     * openSrc "com.huawei.systemmanager", originSrc "abc", openParams "hwappgallary" and channelId
     * "42" give "com.huawei.systemmanager-abc-webappgallary_42".
     */
    public String getReportStartSrc() {
        String reportStartsrc = this.openSrc;
        if ("com.huawei.systemmanager".equals(reportStartsrc)) {
            if (!TextUtils.isEmpty(originSrc)) { //上报一级来源的后边拼接多一个二级来源
                reportStartsrc += "-" + originSrc;
            }
        }
        if ("InterceptStrategyReceiver".equals(reportStartsrc)) {
            if (!TextUtils.isEmpty(originSrc)) { //上报一级来源的后边拼接多一个二级来源
                reportStartsrc += "-" + originSrc;
            }
        }
        // When the web-gallery marker is present and an origin is known, this replaces the value
        // built above. Any openSrc other than InterceptStrategyReceiver is reported under the
        // systemmanager prefix.
        if (!TextUtils.isEmpty(openParams) && openParams.equals(WAPSRCVALUE)) {
            if (!TextUtils.isEmpty(originSrc)) {
                if ("InterceptStrategyReceiver".equals(openSrc)) {
                    reportStartsrc = "InterceptStrategyReceiver" + "-" + originSrc + "-" + WAPSRC;
                } else {
                    reportStartsrc = "com.huawei.systemmanager" + "-" + originSrc + "-" + WAPSRC;
                }
            }
        }
        // The channel suffix is added last, after any of the rewrites above.
        if (isNumeric(channelId)) {
            reportStartsrc = reportStartsrc + "_" + channelId;
            FastLogUtils.d(TAG, "reportRpkOpened source " + reportStartsrc);
        }

        return reportStartsrc;
    }

    /**
     * Sets the source as given, with none of the mapping setOpenSrc applies; empty input keeps the
     * previous source.
     */
    public void setDeeplinkOpenSrc(String openSrc) {
        if (TextUtils.isEmpty(openSrc)) {
            return;
        }
        this.openSrc = openSrc;
    }

    /**
     * 启动类型
     */
    public void setLaunchType(String launchType) {
        this.launchType = launchType;
    }

    public void setCreateShortcutSrc(String createShortsrc) {
        this.createShortsrc = createShortsrc;
    }

    /**
     * The source of the current shortcut creation, as last set; null before any was set.
     */
    public String getCreateShortcutSrc() {
        return createShortsrc;
    }

    /**
     * Sets the package name that reportRuntime, reportCreateShortCut and reportPageStartTime need,
     * then starts the session clock unless it is already running.
     */
    public void initAppStartHinanlytics(Activity activity, String appPackageName) {
        FastLogUtils.d(TAG, "init() called with: appPackageName = [" + appPackageName + "]");
        this.appPackageName = appPackageName;
        reportStart();
    }

    /**
     * Reports run time only once the last activity is gone. The session then ends at the current
     * time, because the background timer path was not taken.
     */
    public synchronized void onDestroyAppStartHinanlytics(Activity activity) {
        if (!FastActivityManager.getInstance().isStackEmpty()) {
            return;
        }

        reportRuntime(activity.getApplicationContext(), System.currentTimeMillis());
        reset();
    }

    /**
     * Any earlier timer is stopped and replaced by startMonitorBackgoundTime, so only the latest
     * pause can end the session.
     */
    public synchronized void onPauseAppStartHinanlytics(Activity activity) {
        beginBackgroundTime = System.currentTimeMillis();
        isOnBackground = true;
        startMonitorBackgoundTime(activity);
    }

    /**
     * Cancels a pending background report, then starts timing on a first start or after an absence
     * of at least PERIOD.
     */
    public synchronized void onResumeAppStartHinanlytics() {
        stopMonitorBackgoundTime();
        isOnBackground = false;
        if (isFirstStart) {
            isFirstStart = false;
            FastLogUtils.i(TAG, "onResume,  first start");
            reportStart();

        } else if (System.currentTimeMillis() - beginBackgroundTime >= PERIOD) {
            reportStart();
        }
    }

    /**
     * Records the start only when no session is active, so repeated resumes do not restart the
     * clock.
     */
    private void reportStart() {
        if (startTime != 0) {
            return;
        }
        startTime = System.currentTimeMillis();
    }

    /**
     * Sends appRunTime with duration endTime - startTime. Example: a start at 10000 and a pause at
     * 25000 give runTime "15000".
     */
    private void reportRuntime(Context applicationContext, long endTime) {
        long duration = endTime - startTime;
        // Skips the report without a package name, without a started session, or when the end time
        // is before the start.
        if (TextUtils.isEmpty(appPackageName) || startTime == 0 || duration < 0) {
            return;
        }
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<String, String>();
        mapValue.put("appId", appId);
        mapValue.put("appPackageName", appPackageName);
        mapValue.put("runTime", duration + "");
        mapValue.put("startSrc", getReportStartSrc());
        mapValue.put("pid", pid);
        mapValue.put("userId", com.huawei.fastapp.app.bi.BIHelper.getConfig().getUserId());
        mapValue.put("countryCode", AgreementUtil.INST.getServiceCountry());

        HiAnalyticsManager.onEventAndReport(applicationContext, com.huawei.fastapp.app.bi.BIHelper.getConfig(), "appRunTime", mapValue);
        FastLogUtils.i(TAG, "openRpkBIReport " + mapValue);
        reset();
    }

    /**
     * Returns the session to its initial state and cancels any pending timer, so the next resume
     * counts as a first start.
     */
    private void reset() {
        isFirstStart = true;
        isOnBackground = false;
        startTime = 0;
        beginBackgroundTime = 0;
        stopMonitorBackgoundTime();

    }

    /**
     * 退后台之后，若2S内未重启，则上报退后台的事件
     */
    private void startMonitorBackgoundTime(final Activity activity) {
        // A new Timer is needed after each stop, because a cancelled Timer cannot schedule tasks.
        if (timer == null) {
            timer = new Timer();
        }
        // The application context is taken now so the delayed task does not depend on the
        // activity's lifecycle.
        final Context ctx = activity.getApplicationContext();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Locks the same monitor as the lifecycle methods, so isOnBackground is checked
                // and cleared in step with onResume.
                synchronized (OperationDataHianalytics.this) {
                    if (isOnBackground) {
                        // Ends the session at the pause time, so the time spent in the background
                        // is not counted as run time.
                        reportRuntime(ctx, beginBackgroundTime);
                        reset();
                    }
                }
            }
        };

        timer.schedule(timerTask, PERIOD);
    }

    /**
     * Cancels both the Timer and the task, and nulls them, so a later pause builds fresh ones.
     */
    private void stopMonitorBackgoundTime() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Sends myAppAction with the action "add" or "delete" from the union menu; a null pkgName is
     * sent as it is.
     */
    public void reportAppAction(Context context, boolean isAdd, String pkgName) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("src", KEY_MENU);
        map.put("action", isAdd ? KEY_ACTION_ADD : KEY_ACTION_DELETE);
        map.put("packageName", pkgName);
        map.put("userId", com.huawei.fastapp.app.bi.BIHelper.getConfig().getUserId());
        map.put("countryCode", AgreementUtil.INST.getServiceCountry());
        HiAnalyticsManager.onEventAndReport(context, com.huawei.fastapp.app.bi.BIHelper.getConfig(), "myAppAction", map);
        FastLogUtils.i(TAG, "key:myAppAction,reportAction :" + map);
    }

    /**
     * Sends the same appManage event as reportAppManage, but without checking that pkgName is
     * non-empty.
     */
    public void reportOperation(Context context, String pkgName, String oper) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("appPackageName", pkgName);
        map.put("oper", oper);

        map.put("userId", com.huawei.fastapp.app.bi.BIHelper.getConfig().getUserId());
        map.put("countryCode", AgreementUtil.INST.getServiceCountry());

        HiAnalyticsManager.onEventAndReport(context, com.huawei.fastapp.app.bi.BIHelper.getConfig(), EVENT_APP_MANAGE, map);
        FastLogUtils.i(TAG, EVENT_APP_MANAGE + " " + map);
    }

    /**
     * All three values must be non-empty; otherwise an error is logged and nothing is sent.
     */
    public void reportJumpToAppToBI(Context context, String srcPkgName, String dstPkgName, String jumpType) {
        if (TextUtils.isEmpty(srcPkgName) || TextUtils.isEmpty(dstPkgName) || TextUtils.isEmpty(jumpType)) {
            FastLogUtils.e(TAG, "src or dst packageName or jumpType is empty");
            return;
        }
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("srcPackageName", srcPkgName);
        map.put("dstPackageName", dstPkgName);
        map.put("type", jumpType);

        map.put("userId", com.huawei.fastapp.app.bi.BIHelper.getConfig().getUserId());
        map.put("countryCode", AgreementUtil.INST.getServiceCountry());

        HiAnalyticsManager.onEventAndReport(context, com.huawei.fastapp.app.bi.BIHelper.getConfig(), "jumpToApp", map);

        FastLogUtils.d(TAG, "key: " + "jumpToApp" + ", reportJumpToAppToBI: " + map);
    }

    /**
     * Each top-level key whose value is a JSON object becomes its own event, named by that key.
     * Keys with other value types are skipped.
     */
    public void reportAgdAllowedRpkBI(Context context, String inputData) {
        try {
            JSONObject rootObj = JSON.parseObject(inputData);
            for (Map.Entry<String, Object> entry : rootObj.entrySet()) {
                String key = entry.getKey();
                LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
                if (entry.getValue() instanceof JSONObject) {
                    JSONObject tempObj = rootObj.getJSONObject(key);
                    if (tempObj == null) {
                        continue;
                    }
                    for (Map.Entry<String, Object> data : tempObj.entrySet()) {
                        // Each value is re-serialized as JSON text: {"evt":{"a":1,"b":"x"}} sends
                        // event "evt" with a = 1 and b = "x", the quotes kept.
                        mapValue.put(data.getKey(), JSON.toJSONString(data.getValue()));
                    }
                    HiAnalyticsManager.onEventAndReport(context, com.huawei.fastapp.app.bi.BIHelper.getConfig(), key, mapValue);
                    FastLogUtils.i(TAG, "key:" + key + ",HiAnalyticsManager :" + mapValue);
                }
            }
        } catch (JSONException e) {
            FastLogUtils.e(TAG, "JsonParseException");
        } catch (NullPointerException e) {
            FastLogUtils.e(TAG, "JsonParseException");
        }
    }

    /**
     * Needs a package name from initAppStartHinanlytics or setAppPackageName. The src field is an
     * explicit createShortsrc if set, otherwise one built from openSrc.
     */
    public void reportCreateShortCut(Context context, boolean isInterface, String agree) {
        if (TextUtils.isEmpty(appPackageName)) {
            return;
        }
        // Maps the display name back to the package. Example: "HiAppMarket" with a non-interface
        // request gives "com.huawei.appmarket-dialog".
        String newOpenSrc = ("HiAppMarket".equals(openSrc) ? "com.huawei.appmarket" : openSrc);
        String strShortcutSrc = !isInterface ? (newOpenSrc + "-" + "dialog") : (newOpenSrc + "-" + "jsInterface");
        LinkedHashMap<String, String> map = new LinkedHashMap<>();

        map.put("appId", appId);
        map.put("appPackageName", appPackageName);
        if (TextUtils.isEmpty(createShortsrc)) {
            map.put("src", strShortcutSrc);
        } else {
            map.put("src", createShortsrc);
        }
        map.put("agree", agree);

        map.put("userId", com.huawei.fastapp.app.bi.BIHelper.getConfig().getUserId());
        map.put("countryCode", AgreementUtil.INST.getServiceCountry());

        HiAnalyticsManager.onEventAndReportWithoutUserExp(context, com.huawei.fastapp.app.bi.BIHelper.getConfig(), "createShortCut", map);
        FastLogUtils.i(TAG, "reportCreateShortCut " + map);
    }

    /**
     * Uses the package and appId passed in, not the stored session values; an empty package name
     * sends nothing.
     */
    public void reportDeleteShortCut(Context context, String pkgName, String appId) {
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }

        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("appId", appId);
        map.put("appPackageName", pkgName);

        map.put("userId", com.huawei.fastapp.app.bi.BIHelper.getConfig().getUserId());
        map.put("countryCode", AgreementUtil.INST.getServiceCountry());

        HiAnalyticsManager.onEventAndReportWithoutUserExp(context, com.huawei.fastapp.app.bi.BIHelper.getConfig(), "deleteShortCut", map);
        FastLogUtils.d(TAG, map.toString());
    }

    /**
     * Both the package name and the share type must be non-empty; either missing is logged and
     * dropped.
     */
    public void reportShareTypeToBI(Context context, String pkgName, String shareType) {
        if (TextUtils.isEmpty(shareType) || TextUtils.isEmpty(pkgName)) {
            FastLogUtils.e(TAG, "some empty pkgName" + pkgName + ",srcName:" + shareType);
            return;
        }

        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("packageName", pkgName);
        map.put("src", shareType);
        map.put("userId", com.huawei.fastapp.app.bi.BIHelper.getConfig().getUserId());
        map.put("countryCode", AgreementUtil.INST.getServiceCountry());

        HiAnalyticsManager.onEventAndReport(context, com.huawei.fastapp.app.bi.BIHelper.getConfig(), "appShare", map);
        FastLogUtils.i(TAG, "key:appShare,reportShare :" + map);
    }

    /**
     * Reports a choice made while leaving a page, e.g. event "exitCreateShortcut" with oper
     * "confirmClick". Nothing is sent without a package name.
     */
    public void reportExitAction(Context context, String event, String oper, String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("oper", oper);
        map.put("packageName", pkgName);
        map.put("userId", com.huawei.fastapp.app.bi.BIHelper.getConfig().getUserId());
        map.put("countryCode", AgreementUtil.INST.getServiceCountry());

        HiAnalyticsManager.onEventAndReport(context, com.huawei.fastapp.app.bi.BIHelper.getConfig(), event, map);
        FastLogUtils.d(TAG, "reportExitAction() key = [" + event + "] mapValue = " + map);
    }

    /**
     * Sends menuAction; the oper value is not checked and may be null.
     */
    public void reportMenuAction(Context context, String pkgName, String oper) {
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("oper", oper);
        map.put("packageName", pkgName);

        map.put("userId", com.huawei.fastapp.app.bi.BIHelper.getConfig().getUserId());
        map.put("countryCode", AgreementUtil.INST.getServiceCountry());

        HiAnalyticsManager.onEventAndReport(context, com.huawei.fastapp.app.bi.BIHelper.getConfig(), "menuAction", map);
        FastLogUtils.d(TAG, "reportMenuAction() key = [" + "menuAction" + "] mapValue = " + map);
    }

    /**
     * Logs before the empty check, so a dropped call still leaves a debug line.
     */
    public void reportAppManage(Context context, String pkgName, String oper) {
        FastLogUtils.d(TAG, "reportAppManage() appPackageName = [" + pkgName + "]" + "oper " + oper);
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("oper", oper);
        map.put("appPackageName", pkgName);
        map.put("userId", com.huawei.fastapp.app.bi.BIHelper.getConfig().getUserId());
        map.put("countryCode", AgreementUtil.INST.getServiceCountry());

        HiAnalyticsManager.onEventAndReport(context, com.huawei.fastapp.app.bi.BIHelper.getConfig(), EVENT_APP_MANAGE, map);
        FastLogUtils.d(TAG, "reportAppManage() key = [" + EVENT_APP_MANAGE + "] mapValue = " + map);
    }

    /**
     * Sends the stored launch timings for the current package; it relies on the setters having run
     * first, since unset values go out as "0".
     */
    public void reportPageStartTime(Context context) {
        FastLogUtils.d(TAG, "reportPageStartTime() appPackageName = [" + appPackageName + "]");
        if (TextUtils.isEmpty(appPackageName)) {
            return;
        }

        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("packageName", appPackageName);
        String networkType = NetworkUtil.getNetworkType(context);
        map.put("networkType", networkType);
        map.put("type", launchType);
        map.put("MPReceviceTime", mpReceviceTime);

        if ("1".equals(launchType)) { // 启动类型为 1 时，下载与安装结束时间均取 MPReceviceTime
            installFinishTime = downloadFinishTime = mpReceviceTime;
        }
        // The copy above writes the fields themselves, so the new values stay in place for later
        // reports until the setters change them.
        map.put("downloadFinishTime", downloadFinishTime);
        map.put("installFinishTime", installFinishTime);

        map.put("JSExecStartTime", jsExecStartTime);
        map.put("RenderFinishTime", renderFinishTime);

        map.put("userId", com.huawei.fastapp.app.bi.BIHelper.getConfig().getUserId());
        map.put("countryCode", AgreementUtil.INST.getServiceCountry());

        HiAnalyticsManager.onEventAndReport(context, com.huawei.fastapp.app.bi.BIHelper.getConfig(), "mPageStartTime", map);
        FastLogUtils.i(TAG, "key:mPageStartTime,reportPageStartTime :" + map);
    }

    /**
     * Drops the report when appId, context or the manifest URL is missing; result may be null.
     */
    public void reportPwaQuickappCreate(Context context, String appId, String addedUrl, String result) {
        if (TextUtils.isEmpty(appId) || context == null || TextUtils.isEmpty(addedUrl)) {
            return;
        }

        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("packageName", appId);
        map.put("manifestUrl", addedUrl);
        map.put("result", result);

        map.put("userId", com.huawei.fastapp.app.bi.BIHelper.getConfig().getUserId());
        map.put("event", "create");
        map.put("countryCode", AgreementUtil.INST.getServiceCountry());

        HiAnalyticsManager.onEventAndReport(context, com.huawei.fastapp.app.bi.BIHelper.getConfig(), "pwaQuickappCreate", map);
        FastLogUtils.d(TAG, "pwaQuickappCreate: " + map.toString());
    }

    /**
     * Includes the same startSrc value used by appRunTime, so launch sources match across the two
     * events.
     */
    public void reportPwaQuickappRun(Context context, String appId, String addedUrl) {
        if (TextUtils.isEmpty(appId) || context == null || TextUtils.isEmpty(addedUrl)) {
            return;
        }

        if (!AgreementUtil.INST.isServiceCountryChina() && "0".equals(BIHelper.getConfig().getUserId())) {
            return; //海外 userId 为 0 时不上报
        }

        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("packageName", appId);
        map.put("manifestUrl", addedUrl);
        map.put("userId", BIHelper.getConfig().getUserId());
        map.put("startSrc", getReportStartSrc());
        map.put("countryCode", AgreementUtil.INST.getServiceCountry());

        HiAnalyticsManager.onEventAndReport(context, BIHelper.getConfig(), "pwaQuickappRun", map);
        FastLogUtils.d(TAG, "pwaQuickappRun: " + map.toString());
    }

    /**
     * Reports only when the product country is China and the package name is non-empty.
     * String.valueOf turns a null result into "null".
     */
    public void reportPushReceive(Context context, String packageName, String result) {
        if (!AgreementUtil.INST.isProductCountryChina()) {
            FastLogUtils.e(TAG, "product country not support");
            return;
        }
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("packageName", packageName);
        map.put("result", String.valueOf(result));
        map.put("userId", BIHelper.getConfig().getUserId());
        map.put("countryCode", AgreementUtil.INST.getServiceCountry());

        HiAnalyticsManager.onEventAndReportWithoutUserExp(context, BIHelper.getConfig(), "pushReceive", map);
        FastLogUtils.d(TAG, "pushReceive: " + map.toString());
    }

    /**
     * Stored for the appRunTime and createShortCut reports; not cleared by reset.
     */
    public void setBIAppid(String appId) {
        this.appId = appId;
    }

    /**
     * Text timestamp; reportPageStartTime also copies it into the download and install times when
     * launchType is "1".
     */
    public void setMPReceviceTime(String mpReceviceTime) {
        this.mpReceviceTime = mpReceviceTime;
    }

    public void setInstallFinishTime(String installFinishTime) {
        this.installFinishTime = installFinishTime;
    }

    public void setDownloadFinishTime(String downloadFinishTime) {
        this.downloadFinishTime = downloadFinishTime;
    }

    public void setJsExecStartTime(String jsExecStartTime) {
        this.jsExecStartTime = jsExecStartTime;
    }

    public void setRenderFinishTime(String renderFinishTime) {
        this.renderFinishTime = renderFinishTime;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    /**
     * Stored as text, since every report map holds string values.
     */
    public void setPid(int pid) {
        this.pid = pid + "";
    }
}
