package com.huawei.quickgame.bireport.api;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;
import com.tortetia.litegames.DfxReporter;

import java.util.LinkedHashMap;

/**
 * Maintenance (DFX) reports of the engine: errors, exceptions and notable events of a quick app,
 * each sent on the report executor as one BI event through BiReporter.
 */
public class BiReportApi {
    private static final String TAG = "BiReportApi";

    private static final String EVENT_ERROR = "error";

    private static final String EVENT_EXCEPTION = "exception";

    private static final String EVENT_CHECK = "event";

    private static final String EVENT_ANTI_ADDICTION = "antiAddiction";

    private static final String EVENT_UPDATE_FAILURE = "updateFailure";

    private static final String EVENT_SHARE_ENTER = "shareEnter";

    private static final String EVENT_CLIENT_CONFIG = "DFXQuickAppClientConfig";

    private static final BiReportApi INSTANCE = new BiReportApi();

    private BiReportApi() {
    }

    public static BiReportApi getInstance() {
        return INSTANCE;
    }

    /**
     * Reports an error of a quick app with its code, e.g. an uncaught exception of a process.
     */
    public void reportError(Context context, String packageName, String errorMsg, int errorCode, String desc) {
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put("packageName", packageName);
        mapValue.put("errorCode", String.valueOf(errorCode));
        mapValue.put("errorMsg", errorMsg);
        mapValue.put("desc", desc);
        send(context, EVENT_ERROR, mapValue, false);
    }

    /**
     * Reports an error raised at a page of a quick app.
     */
    public void reportError(Context context, String packageName, String pagePath, String tag, String errorCode,
        String errorMsg) {
        reportError(context, packageName, pagePath, tag, errorCode, errorMsg, false);
    }

    /**
     * Reports an error raised at a page of a quick app. A must-send error is reported whatever
     * report level the user chose.
     */
    public void reportError(Context context, String packageName, String pagePath, String tag, String errorCode,
        String errorMsg, boolean isMustSend) {
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put("packageName", packageName);
        mapValue.put("pagePath", pagePath);
        mapValue.put("tag", tag);
        mapValue.put("errorCode", errorCode);
        mapValue.put("errorMsg", errorMsg);
        send(context, EVENT_ERROR, mapValue, isMustSend);
    }

    /**
     * Reports a failed check, e.g. an invalid package name.
     */
    public void reportEvent(Context context, String packageName, String pagePath, String tag, String event,
        String detail) {
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put("packageName", packageName);
        mapValue.put("pagePath", pagePath);
        mapValue.put("tag", tag);
        mapValue.put("event", event);
        mapValue.put("detail", detail);
        send(context, EVENT_CHECK, mapValue, false);
    }

    /**
     * Same report as reportEvent, for checks that end a launch.
     */
    public void reportErrorEvent(Context context, String packageName, String pagePath, String tag, String event,
        String detail) {
        reportEvent(context, packageName, pagePath, tag, event, detail);
    }

    public void reportException(Context context, String packageName, String errorMsg) {
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put("packageName", packageName);
        mapValue.put("errorMsg", errorMsg);
        send(context, EVENT_EXCEPTION, mapValue, false);
    }

    public void reportException(Context context, Throwable throwable) {
        reportException(context, context == null ? "" : context.getPackageName(), String.valueOf(throwable));
    }

    /**
     * Reports a step of the anti-addiction check of a game (its state, code and message).
     */
    public void reportAntiAddictionEvent(Context context, String packageName, String state, String code,
        String msg) {
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put("packageName", packageName);
        mapValue.put("state", state);
        mapValue.put("code", code);
        mapValue.put("msg", msg);
        send(context, EVENT_ANTI_ADDICTION, mapValue, false);
    }

    public void reportUpdateFailure(Context context, String packageName, int errorCode, String errorMsg) {
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put("packageName", packageName);
        mapValue.put("errorCode", String.valueOf(errorCode));
        mapValue.put("errorMsg", errorMsg);
        send(context, EVENT_UPDATE_FAILURE, mapValue, false);
    }

    /**
     * Reports that the share panel of an app was opened, with where the share started.
     */
    public void reportShareEnter(Context context, String appId, String shareSrc) {
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put("appId", appId);
        mapValue.put("shareSrc", shareSrc);
        send(context, EVENT_SHARE_ENTER, mapValue, false);
    }

    /**
     * Reports the outcome of a client configuration request (for example the fast app white
     * list), with the six values of the config. A null config is sent with empty values.
     */
    public void reportClientConfig(Context context, DfxReporter.ReportConfig config) {
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put("appId", config == null ? "" : config.getAppId());
        mapValue.put("appVersion", config == null ? "" : config.getAppVersion());
        mapValue.put("channel", config == null ? "" : config.getChannel());
        mapValue.put("sdkVersion", config == null ? "" : config.getSdkVersion());
        mapValue.put("deviceId", config == null ? "" : config.getDeviceId());
        mapValue.put("userId", config == null ? "" : config.getUserId());
        send(context, EVENT_CLIENT_CONFIG, mapValue, false);
    }

    private static void send(Context context, String eventId, LinkedHashMap<String, String> mapValue,
        boolean isMustSend) {
        if (context == null) {
            FastLogUtils.w(TAG, "report " + eventId + " dropped, context is null");
            return;
        }
        // Values are never null in the report.
        for (java.util.Map.Entry<String, String> entry : mapValue.entrySet()) {
            if (TextUtils.isEmpty(entry.getValue())) {
                entry.setValue("");
            }
        }
        final Context appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        BiReportManager.getInstance().execute(() -> {
            if (isMustSend) {
                BiReporter.recordEventAndReportWithoutUserExp(appContext, BiHelper.refreshConfig(), eventId, mapValue);
            } else {
                BiReporter.recordEventWithUserExpAndReport(appContext, BiHelper.refreshConfig(), eventId, mapValue);
            }
        });
    }
}
