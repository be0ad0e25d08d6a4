/*
 * Collects usage events for the running quick app or game and sends each one through BiReporter as
 * a string-to-string map. Every map also carries the upid from BiHelper.refreshConfig() and the
 * country from AgreementUtil. One shared instance keeps the launch context for the current app:
 * package name, appId, open source, channel id, suffix, pid and start-up timestamps. The host
 * fills these in through setters, applyOpenParams and parseOpenSource. The reports read them when
 * they run, not when they are requested. It also measures foreground run time. init4 and
 * onAppResumed mark a start, onAppPaused arms a two-second timer, and the run time is reported
 * either when the timer finds the app still paused or when onAppClosed sees an empty activity
 * stack. The synchronized lifecycle methods and the timer task all lock on this instance.
 */
package com.huawei.quickgame.bireport.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.tortetia.litegames.AgreementUtil;
import com.tortetia.litegames.ExecutorManager;
import com.huawei.fastapp.api.utils.FastActivityManager;
import com.tortetia.litegames.NetworkUtil;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class OperationDataReporter {
    /**
     * Launch-parameter source. Only the value "hwappgallary" changes the tag, and applyOpenParams
     * overwrites it only with non-empty values.
     */
    private String hwOpenSource = "";

    /**
     * Appended to source tags only when isNumeric accepts it. It may become null when the launch
     * JSON has no channel key.
     */
    private String channelId = "";

    private String sourceSuffix = "";

    private long startTime;

    private long pauseTime;

    /**
     * Set by onAppPaused and cleared by a resume or reset. The timer task reports only while this
     * is still true.
     */
    private boolean paused;

    /**
     * True until the first resume after init or after a reset. That first resume skips the check
     * for a short background stay.
     */
    private boolean firstStart = true;

    private static final OperationDataReporter instance = new OperationDataReporter();

    private String appPackageName;

    private String appId;

    private String openSource;

    private String shortCutSrc;

    private String extraSourceId;

    private String lastSource;

    private String pid;

    private Timer timer;

    private TimerTask timerTask;

    /**
     * The value "1" makes reportPageStartTime2 copy mpReceiveTime into the download and install
     * times.
     */
    private String type = "0";

    /**
     * Millisecond timestamps kept as strings. They go into the page-start event as they are, and
     * "0" means never set.
     */
    private String mpReceiveTime = "0";

    private String downloadFinishTime = "0";

    private String installFinishTime = "0";

    private String jsExecStartTime = "0";

    private String renderFinishTime = "0";

    private String appType = "fastapp";

    /**
     * short cut create src
     */
    public enum ShortCutSource {
        FROM_JS,
        FROM_SHORTCUT_BUTTON,
        FROM_DIALOG,
        FROM_START_DIALOG
    }

    /**
     * Keeps the earliest start. Once startTime is non-zero, later calls do nothing until
     * resetTiming sets it back to 0.
     */
    private void markStartTime() {
        if (startTime != 0) {
            return;
        }
        startTime = System.currentTimeMillis();
    }

    private void resetTiming() {
        firstStart = true;
        paused = false;
        startTime = 0;
        pauseTime = 0;
        cancelTimers();
    }

    /**
     * Reports the stop time minus startTime as runTime, then clears all timing state. For example,
     * a start at 10000 and a pause at 70000 give a runTime of "60000". No event is sent, and no
     * reset happens, when there is no package name, when no start was marked, or when the stop
     * time comes before the start.
     */
    private void reportRunTime(Context context, long pauseOrStopTime) {
        long runTimeMs = pauseOrStopTime - startTime;
        // A startTime of 0 means no session is open, so a second close or timer firing after a
        // report sends nothing.
        if (TextUtils.isEmpty(appPackageName) || startTime == 0 || runTimeMs < 0) {
            return;
        }

        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put("appId", appId);
        mapValue.put("appPackageName", appPackageName);
        mapValue.put("runTime", runTimeMs + "");
        mapValue.put("startSrc", buildOpenSourceTag(true));
        mapValue.put("pid", pid);
        mapValue.put("userId", BiHelper.refreshConfig().getUpid());
        mapValue.put("countryCode", AgreementUtil.instance.getCountry());
        BiReporter.recordEventAndReport(context, BiHelper.refreshConfig(), "appRunTime", mapValue);
        FastLogUtils.i("OperationDataHianalytics", "openRpkBIReport " + mapValue);
        resetTiming();
    }

    /**
     * Arms a single report two seconds after a pause. onAppResumed cancels it, so only a pause
     * that lasts at least that long ends the session. The Timer is created lazily and dropped
     * again by cancelTimers.
     */
    private void scheduleReport(Activity context) {
        if (timer == null) {
            timer = new Timer();
        }
        final Context applicationContext = context.getApplicationContext();
        final OperationDataReporter that = this;
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Takes the same lock as the synchronized lifecycle methods, so a resume cannot
                // clear paused between this check and the report.
                synchronized (that) {
                    if (that.paused) {
                        that.reportRunTime(applicationContext, that.pauseTime);
                        that.resetTiming();
                    }
                }
            }
        };
        timer.schedule(timerTask, 2000);
    }

    private void cancelTimers() {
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
     * get instance.
     * @return OperationDataReporter
     */
    public static OperationDataReporter getInstance() {
        return instance;
    }

    /**
     * Builds the source tag from openSource. For the two launcher sources it adds "-" plus
     * extraSourceId. It adds "_" plus sourceSuffix only when isAppendSuffix is set, and "_" plus
     * channelId when that is numeric. For example, openSource "InterceptStrategyReceiver",
     * extraSourceId "7", suffix "a" and channel "123" give "InterceptStrategyReceiver-7_a_123" for
     * run-time reports. getOpenSourceTag gives "InterceptStrategyReceiver-7_123".
     */
    private String buildOpenSourceTag(boolean isAppendSuffix) {
        String sourceTag = openSource;
        if ("com.huawei.systemmanager".equals(sourceTag) && !TextUtils.isEmpty(extraSourceId)) {
            sourceTag += "-" + extraSourceId;
        }
        if ("InterceptStrategyReceiver".equals(sourceTag) && !TextUtils.isEmpty(extraSourceId)) {
            sourceTag += "-" + extraSourceId;
        }
        // When hwOpenSource is "hwappgallary" and an extraSourceId exists, this replaces the whole
        // tag built so far. It uses the receiver prefix if openSource is the receiver, and the
        // other fixed prefix in every other case. It then appends "-webappgallary", for example
        // "InterceptStrategyReceiver-7-webappgallary".
        if (!TextUtils.isEmpty(hwOpenSource) && hwOpenSource.equals("hwappgallary")) {
            if (!TextUtils.isEmpty(extraSourceId)) {
                sourceTag = "InterceptStrategyReceiver".equals(openSource) ? "InterceptStrategyReceiver" + "-" + extraSourceId + "-" + "webappgallary"
                        : "com.huawei.systemmanager" + "-" + extraSourceId + "-" + "webappgallary";
            }
        }
        if (isAppendSuffix && !TextUtils.isEmpty(sourceSuffix)) {
            sourceTag += "_" + sourceSuffix;
        }
        // The channel goes after the suffix, so the order is always source, suffix, channel.
        if (isNumeric(channelId)) {
            sourceTag += "_" + channelId;
            FastLogUtils.d("OperationDataHianalytics", "reportRpkOpened source " + sourceTag);
        }
        return sourceTag;
    }

    /**
     * Accepts one to ten ASCII digits. For example, "12345" passes, while "12a" and the
     * eleven-digit "12345678901" fail. Empty or null input fails without running the regex.
     */
    private boolean isNumeric(String channelId) {
        if (!TextUtils.isEmpty(channelId) && channelId.length() <= 10) {
            Pattern pattern = Pattern.compile("[0-9]*");
            boolean numeric = pattern.matcher(channelId).matches();
            if (numeric) {
                FastLogUtils.i("OperationDataHianalytics", "isNumeric true");
            } else {
                FastLogUtils.e("OperationDataHianalytics", "isNumeric false");
            }
            return numeric;
        } else {
            FastLogUtils.e("OperationDataHianalytics", "isNumeric length false");
            return false;
        }
    }

    /**
     * Runs on the report executor, so it reads openSource, appId and appPackageName as they are
     * when the task runs. The src value joins the open source with a suffix for the trigger:
     * FROM_DIALOG and any other value fall to "dialog".
     */
    private void doReportShortCut(ShortCutSource from, String agree, Context context) {
        String src;
        // parseOpenSource turns the market package into "HiAppMarket". Here it is turned back into
        // the package name, so the shortcut src names the package.
        boolean openWithFastApp = "HiAppMarket".equals(openSource);
        switch (from) {
            case FROM_JS:
                src = (openWithFastApp ? "com.huawei.appmarket" : openSource) + "-" + "jsInterface";
                break;
            case FROM_SHORTCUT_BUTTON:
                src = (openWithFastApp ? "com.huawei.appmarket" : openSource) + "-" + "shortcutButton";
                break;
            case FROM_START_DIALOG:
                src = (openWithFastApp ? "com.huawei.appmarket" : openSource) + "-" + "start-dialog";
                break;
            default:
                src = (openWithFastApp ? "com.huawei.appmarket" : openSource) + "-" + "dialog";
        }
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put("appId", appId);
        mapValue.put("appPackageName", appPackageName);
        // A non-empty shortCutSrc takes the place of the src computed from the switch.
        src = !TextUtils.isEmpty(shortCutSrc) ? shortCutSrc : src;
        mapValue.put("src", src);
        mapValue.put("agree", agree);
        mapValue.put("userId", BiHelper.refreshConfig().getUpid());
        mapValue.put("countryCode", AgreementUtil.instance.getCountry());
        BiReporter.recordEventAndReportWithoutUserExp(context, BiHelper.refreshConfig(), "createShortCut", mapValue);
        FastLogUtils.i("OperationDataHianalytics", "reportCreateShortCut " + mapValue);
    }

    /**
     * Sends the start-up timeline as it is stored at run time. Timestamps that were never set go
     * out as "0".
     */
    private void reportPageStartTime2(Context context) {
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put("packageName", appPackageName);
        mapValue.put("networkType", NetworkUtil.getNetworkType(context));
        mapValue.put("type", type);
        mapValue.put("appType", appType);
        mapValue.put("MPReceviceTime", mpReceiveTime);
        // For type "1", the download and install times take the value of mpReceiveTime. These
        // fields stay overwritten for later reports.
        if ("1".equals(type)) {
            downloadFinishTime = mpReceiveTime;
            installFinishTime = mpReceiveTime;
        }
        mapValue.put("downloadFinishTime", downloadFinishTime);
        mapValue.put("installFinishTime", installFinishTime);
        mapValue.put("JSExecStartTime", jsExecStartTime);
        mapValue.put("RenderFinishTime", renderFinishTime);
        mapValue.put("userId", BiHelper.refreshConfig().getUpid());
        mapValue.put("countryCode", AgreementUtil.instance.getCountry());
        BiReporter.recordEventAndReport(context, BiHelper.refreshConfig(), "mPageStartTime", mapValue);
        FastLogUtils.i("OperationDataHianalytics", "key:" + "mPageStartTime" + ",reportPageStartTime :" + mapValue);
    }

    /**
     * report hi analytics line json.
     * @param context Context
     * @param jsonLine String
     */
    public void reportHiAnalyticsJson(Context context, String jsonLine) {
        // Sends one event for each top-level key whose value is a JSON object, using that key as
        // the event name and the object's members as parameters. Values of any other type are
        // skipped. For example, {"evt":{"a":1,"b":"x"},"n":2} sends only "evt", with a="1" and
        // b="\"x\"".
        try {
            JSONObject jsonObject = JSON.parseObject(jsonLine);
            for (Map.Entry<String, Object> iter : jsonObject.entrySet()) {
                String key = iter.getKey();
                LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
                if (iter.getValue() instanceof JSONObject) {
                    JSONObject param = jsonObject.getJSONObject(key);
                    if (param != null) {
                        for (Map.Entry<String, Object> paramIter : param.entrySet()) {
                            // Each value is serialized with JSON.toJSONString. Numbers keep their
                            // text, but strings keep their quotes and nested objects become JSON
                            // text.
                            mapValue.put(paramIter.getKey(), JSON.toJSONString(paramIter.getValue()));
                        }
                        BiReporter.recordEventAndReport(context, BiHelper.refreshConfig(), key, mapValue);
                        FastLogUtils.i("OperationDataHianalytics", "key:" + key + ",HiAnalyticsManager :" + mapValue);
                    }
                }
            }
        } catch (JSONException | NullPointerException e) {
            // A parse failure or null dereference stops the loop. Events already sent for earlier
            // keys are not undone.
            FastLogUtils.e("OperationDataHianalytics", "JsonParseException");
        }
    }

    /**
     * report app manage.
     * @param context Context
     * @param appPackageName String
     * @param oper String
     */
    public void reportAppManage2(Context context, String appPackageName, String oper) {
        // Sends "appManage" only for a non-empty package. reportAppOperation sends the same event
        // name without that check.
        FastLogUtils.d("OperationDataHianalytics", "reportAppManage() appPackageName = [" + appPackageName + "]" +  "oper " + oper);
        if (TextUtils.isEmpty(appPackageName)) {
            return;
        }

        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put("oper", oper);
        mapValue.put("appPackageName", appPackageName);
        mapValue.put("userId", BiHelper.refreshConfig().getUpid());
        mapValue.put("countryCode", AgreementUtil.instance.getCountry());
        BiReporter.recordEventAndReport(context, BiHelper.refreshConfig(), "appManage", mapValue);
        FastLogUtils.d("OperationDataHianalytics", "reportAppManage() key = [" + "appManage" + "] mapValue = " + mapValue);
    }

    /**
     * report short cut.
     * @param context Context
     * @param from ShortCutSource
     * @param agree String
     */
    public void reportCreateShortCut(Context context, ShortCutSource from, String agree) {
        if (TextUtils.isEmpty(appPackageName)) {
            FastLogUtils.wF("OperationDataHianalytics", "reportCreateShortCut appPackageName empty");
            return;
        }
        // The package-name check happens now, but doReportShortCut reads the rest of the shared
        // state later, on the executor thread.
        Runnable task = () -> {
            doReportShortCut(from, agree, context);
        };
        ExecutorManager.reportExecutor().execute(task);
    }

    /**
     * Report delete Short Cut
     * @param context Context
     * @param appPackage String
     * @param appId String
     */
    public void reportDeleteShortCut(Context context, String appPackage, String appId) {
        if (TextUtils.isEmpty(appPackage)) {
            return;
        }

        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put("appId", appId);
        mapValue.put("appPackageName", appPackage);
        mapValue.put("userId", BiHelper.refreshConfig().getUpid());
        mapValue.put("countryCode", AgreementUtil.instance.getCountry());
        BiReporter.recordEventAndReportWithoutUserExp(context, BiHelper.refreshConfig(), "deleteShortCut", mapValue);
        FastLogUtils.d("OperationDataHianalytics", mapValue.toString());
    }

    /**
     * report dialog action.
     * @param context Context
     * @param type String
     * @param oper String
     * @param src String
     */
    public void reportDialogAction(Context context, final String type, final String oper, final String src) {
        if (context == null) {
            return;
        }
        // Builds the map and reports on the executor thread, so the caller does not wait on
        // BiHelper or BiReporter.
        Runnable task = () -> {
            LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
            mapValue.put("type", type);
            mapValue.put("oper", oper);
            mapValue.put("src", src);
            mapValue.put("userId", BiHelper.refreshConfig().getUpid());
            mapValue.put("countryCode", AgreementUtil.instance.getCountry());
            BiReporter.recordEventAndReport(context, BiHelper.refreshConfig(), "jumpDialogAction", mapValue);
            FastLogUtils.i("OperationDataHianalytics", "reportDialogAction " + mapValue);
        };
        ExecutorManager.reportExecutor().execute(task);
    }

    /**
     * report jump dialog action.
     * @param context Context
     * @param type String
     * @param oper String
     * @param checkboxMarked Integer
     * @param src String
     * @param dst String
     */
    public void reportJumpDialogAction(Context context, final String type, final String oper, final int checkboxMarked, final String src, final String dst) {
        if (context == null) {
            return;
        }
        // Reports under the same "jumpDialogAction" event as reportDialogAction, adding
        // checkboxMarked and dst.
        Runnable task = () -> {
            LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
            mapValue.put("type", type);
            mapValue.put("oper", oper);
            mapValue.put("checkboxMarked", String.valueOf(checkboxMarked));
            mapValue.put("src", src);
            mapValue.put("dst", dst);
            mapValue.put("userId", BiHelper.refreshConfig().getUpid());
            mapValue.put("countryCode", AgreementUtil.instance.getCountry());
            BiReporter.recordEventAndReport(context, BiHelper.refreshConfig(), "jumpDialogAction", mapValue);
            FastLogUtils.d("OperationDataHianalytics", "[reportJumpDialogAction]: " + mapValue);
        };
        ExecutorManager.reportExecutor().execute(task);
    }

    /**
     * report jump to app.
     * @param context Context
     * @param srcPackageName String
     * @param dstPackageName String
     * @param type String
     */
    public void reportJumpToApp(Context context, String srcPackageName, String dstPackageName, String type) {
        if (TextUtils.isEmpty(srcPackageName) || TextUtils.isEmpty(dstPackageName) || TextUtils.isEmpty(type)) {
            FastLogUtils.e("OperationDataHianalytics", "src or dst packageName or jumpType is empty");
            return;
        }
        String key = "jumpToApp";
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put("srcPackageName", srcPackageName);
        mapValue.put("dstPackageName", dstPackageName);
        mapValue.put("type", type);
        mapValue.put("userId", BiHelper.refreshConfig().getUpid());
        mapValue.put("countryCode", AgreementUtil.instance.getCountry());
        BiReporter.recordEventAndReport(context, BiHelper.refreshConfig(), key, mapValue);
        FastLogUtils.d("OperationDataHianalytics", "key: " + key + ", reportJumpToAppToBI: " + mapValue);
    }

    /**
     * report menu action.
     * @param context Context
     * @param packageName String
     * @param oper String
     * @param tgtPackageName String
     */
    public void reportMenuAction2(Context context, final String packageName, final String oper, final String tgtPackageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        Runnable task = () -> {
            LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
            mapValue.put("oper", oper);
            mapValue.put("packageName", packageName);
            mapValue.put("userId", BiHelper.refreshConfig().getUpid());
            mapValue.put("countryCode", AgreementUtil.instance.getCountry());
            if (!TextUtils.isEmpty(tgtPackageName)) {
                mapValue.put("tgtPackageName", tgtPackageName);
            }
            BiReporter.recordEventAndReport(context, BiHelper.refreshConfig(), "menuAction", mapValue);
            FastLogUtils.d("OperationDataHianalytics", "reportMenuAction() key = [" + "menuAction" + "] mapValue = " + mapValue);
        };
        ExecutorManager.reportExecutor().execute(task);
    }

    /**
     * report open quick game.
     * @param context Context
     * @param gamePackage String
     * @param callingPackage String
     * @param gepInfo String
     */
    public void reportOpenQuickGame2(Context context, String gamePackage, String callingPackage, String gepInfo) {
        if (TextUtils.isEmpty(gamePackage) || context == null || TextUtils.isEmpty(callingPackage)) {
            return;
        }
        String key = "1460100502";
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put("gamePackage", gamePackage);
        mapValue.put("callingPackage", callingPackage);
        if (!TextUtils.isEmpty(gepInfo)) {
            mapValue.put("gepInfo", gepInfo);
        }
        mapValue.put("userId", BiHelper.refreshConfig().getUpid());
        mapValue.put("countryCode", AgreementUtil.instance.getCountry());
        BiReporter.recordEventAndReport(context, BiHelper.refreshConfig(), key, mapValue);
        FastLogUtils.d("OperationDataHianalytics", "reportOpenQuickGame() key = [" + key + "] mapValue = " + mapValue);
    }

    /**
     * report app operation.
     * @param context Context
     * @param appPackageName String
     * @param oper String
     */
    public void reportAppOperation(Context context, String appPackageName, String oper) {
        // Runs synchronously with no empty-package check, so a null package name goes into the map
        // as it is.
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put("appPackageName", appPackageName);
        mapValue.put("oper", oper);
        mapValue.put("userId", BiHelper.refreshConfig().getUpid());
        mapValue.put("countryCode", AgreementUtil.instance.getCountry());
        BiReporter.recordEventAndReport(context, BiHelper.refreshConfig(), "appManage", mapValue);
        FastLogUtils.i("OperationDataHianalytics", "appManage " + mapValue);
    }

    /**
     * quick game page start.
     * @param context Context
     */
    public void reportPageStart(Context context) {
        FastLogUtils.d("OperationDataHianalytics", "reportPageStartTime() appPackageName = [" + appPackageName + "]");
        if (TextUtils.isEmpty(appPackageName)) {
            return;
        }
        // The package-name check runs at call time, but the timestamps are read when the task
        // runs.
        Runnable task = () -> {
            reportPageStartTime2(context);
        };
        ExecutorManager.reportExecutor().execute(task);
    }

    /**
     * push receive.
     * @param context Context
     * @param packageName String
     * @param result String
     */
    public void reportPushReceive(Context context, String packageName, String result) {
        // Outside a Chinese locale, nothing is sent, whatever the package name is.
        if (!AgreementUtil.instance.isChineseLocale()) {
            FastLogUtils.e("OperationDataHianalytics", "product country not support");
            return;
        }

        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        String key = "pushReceive";
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put("packageName", packageName);
        // String.valueOf turns a null result into the text "null" instead of leaving a null in the
        // map.
        mapValue.put("result", String.valueOf(result));
        mapValue.put("userId", BiHelper.refreshConfig().getUpid());
        mapValue.put("countryCode", AgreementUtil.instance.getCountry());
        BiReporter.recordEventAndReportWithoutUserExp(context, BiHelper.refreshConfig(), key, mapValue);
        FastLogUtils.d("OperationDataHianalytics", key + ": " + mapValue.toString());
    }

    /**
     * report app share.
     * @param context Context
     * @param packageName String
     * @param srcName String
     */
    public void reportAppShare(Context context, String packageName, String srcName) {
        if (TextUtils.isEmpty(srcName) || TextUtils.isEmpty(packageName)) {
            FastLogUtils.e("OperationDataHianalytics", "some empty pkgName" + packageName + ",srcName:"+ srcName);
            return;
        }
        String key = "appShare";
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put("packageName", packageName);
        mapValue.put("src", srcName);
        mapValue.put("userId", BiHelper.refreshConfig().getUpid());
        mapValue.put("countryCode", AgreementUtil.instance.getCountry());
        BiReporter.recordEventAndReport(context, BiHelper.refreshConfig(), key, mapValue);
        FastLogUtils.i("OperationDataHianalytics", "key:" + key + ",reportShare :" + mapValue);
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public void setAppType(String type) {
        this.appType = type;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setOpenSource(String openSource) {
        // An empty value leaves both openSource and lastSource as they were. A non-empty one also
        // records itself as lastSource, which parseOpenSource clears.
        if (TextUtils.isEmpty(openSource)) {
            return;
        }
        this.openSource = openSource;
        this.lastSource = openSource;
    }

    public void setDownloadFinishTime(String downloadFinishTime) {
        this.downloadFinishTime = downloadFinishTime;
    }

    public void setInstallFinishTime(String installFinishTime) {
        this.installFinishTime = installFinishTime;
    }

    public void setJsExecStartTime(String jsExecStartTime) {
        this.jsExecStartTime = jsExecStartTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMpReceiveTime(String mpReceiveTime) {
        this.mpReceiveTime = mpReceiveTime;
    }

    /**
     * 设置拉起启动的参数
     * @param jsonObject JSONObject 包含hw_fapp_channel_id hwOpenSource等参数
     */
    public void applyOpenParams(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // hw openSource
        String openSource = jsonObject.getString("hwOpenSource");
        // A missing or empty hwOpenSource keeps the earlier value. The channel id below is always
        // replaced, with null when the key is absent.
        if (!TextUtils.isEmpty(openSource)) {
            hwOpenSource = openSource;
            FastLogUtils.i("OperationDataHianalytics", "setOpenParams:" + hwOpenSource);
        }
        // set channel id
        channelId = jsonObject.getString("hw_fapp_channel_id");
        FastLogUtils.i("OperationDataHianalytics", "source setchannelid:" + channelId);
    }

    /**
     * 从来源字符串中解析OpenSource
     * @param source String
     */
    public void parseOpenSource(String source) {
        if (TextUtils.isEmpty(source)) {
            return;
        }
        // Any source that contains "|" counts as a shortcut launch, whatever its other text is.
        if (source.contains("|")) {
            openSource = "shortCut";
        } else {
            // Keeps the text before the first "_". For example, "abc_def" gives "abc". For a
            // source made only of underscores, such as "_", split returns an empty array, so
            // openSource stays unchanged.
            List sources = Arrays.asList(source.split("_"));
            if (sources.size() > 0) {
                openSource = "com.huawei.appmarket".equals(sources.get(0)) ? "HiAppMarket" : (String)sources.get(0);
            }
        }
        // A parsed source clears lastSource, so getLastSource returns a non-empty value only after
        // setOpenSource.
        lastSource = "";
        FastLogUtils.d("OperationDataHianalytics", "openSrc ++++ >" + openSource);
    }

    public void setExtraSourceId(String extraSourceId) {
        this.extraSourceId = extraSourceId;
    }

    /**
     * set pid.
     * @param pid int
     */
    public void setPid(int pid) {
        this.pid = pid + "";
    }

    public void setRenderFinishTime(String renderFinishTime) {
        this.renderFinishTime = renderFinishTime;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public String getAppId() {
        return appId;
    }

    public String getShortCutSrc() {
        return shortCutSrc;
    }

    public String getLastSource() {
        return lastSource;
    }

    public String getType() {
        return type;
    }

    public String getOpenSource() {
        return openSource;
    }

    /**
     * The hw_fapp_channel_id of the launch, as applyOpenParams stored it.
     */
    public String getChannel() {
        return channelId;
    }

    /**
     * get open source tag.
     * @return String
     */
    public String getOpenSourceTag() {
        return buildOpenSourceTag(false);
    }

    public String getSourceSuffix() {
        return sourceSuffix;
    }

    public void setSourceSuffix(String sourceSuffix) {
        this.sourceSuffix = sourceSuffix;
    }

    /**
     * fast game in.
     * @param context Activity
     * @param appPackageName String
     */
    public synchronized void init4(Activity context, String appPackageName) {
        // Sets the package that gates every run-time report and marks the start if no session is
        // open. Calling it again during a session keeps the first start time.
        FastLogUtils.d("OperationDataHianalytics", "init() called with: appPackageName = [" + appPackageName + "]");
        this.appPackageName = appPackageName;
        markStartTime();
    }

    /**
     * on app close.
     * @param activity Activity
     */
    public synchronized void onAppClosed(Activity activity) {
        // Reports only when the activity stack is empty, and uses the close time as the end. A
        // close while other activities remain leaves the session running.
        if (FastActivityManager.getInstance().isStackEmpty()) {
            reportRunTime(activity.getApplicationContext(), System.currentTimeMillis());
            resetTiming();
        }
    }

    /**
     * fast game pause.
     * @param activity Activity
     */
    public synchronized void onAppPaused(Activity activity) {
        // The pause time is stored before the timer is armed, so the timer task and a later resume
        // both measure from this moment.
        pauseTime = System.currentTimeMillis();
        paused = true;
        scheduleReport(activity);
    }

    /**
     * fast game resume.
     */
    public synchronized void onAppResumed() {
        // Cancelling first means a resume within two seconds prevents the pending run-time report.
        cancelTimers();
        paused = false;
        // The first resume after init or a reset skips the background-time check and only marks a
        // start. markStartTime keeps the start init4 already set.
        if (firstStart) {
            firstStart = false;
            FastLogUtils.i("OperationDataHianalytics", "onResume,  first start");
        } else {
            long inBackMs = System.currentTimeMillis() - pauseTime;
            // A return within two seconds of the pause keeps the session and its original
            // startTime, so the short stay in the background still counts as run time.
            if (inBackMs < 2000) {
                return;
            }
        }
        markStartTime();
    }
}
