package com.huawei.quickgame.bireport.api;

import android.content.Context;

import com.huawei.fastapp.utils.FastLogUtils;

import java.util.LinkedHashMap;

/**
 * Load errors of the loader activity. Each error is recorded at once and the recorded events are
 * sent when the activity pauses, so a failed launch does not send one report per retry.
 */
public class ErrorReporter {
    private static final String TAG = "ErrorReporter";

    private static final String EVENT_LOAD_ERROR = "loadError";

    private static final ErrorReporter INSTANCE = new ErrorReporter();

    private volatile boolean pending;

    private ErrorReporter() {
    }

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public void reportLoadError(Context context, String packageName, int errorCode, String errorMsg,
        int minPlatformVersion, String networkType) {
        if (context == null) {
            return;
        }
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put("packageName", packageName == null ? "" : packageName);
        mapValue.put("errorCode", String.valueOf(errorCode));
        mapValue.put("errorMsg", errorMsg == null ? "" : errorMsg);
        mapValue.put("minPlatformVersion", String.valueOf(minPlatformVersion));
        mapValue.put("networkType", networkType == null ? "" : networkType);
        final Context appContext = context.getApplicationContext();
        pending = true;
        BiReportManager.getInstance().execute(() ->
            BiReporter.recordEventWithUserExp(appContext, BiHelper.refreshConfig(), EVENT_LOAD_ERROR, mapValue));
        FastLogUtils.i(TAG, "load error " + errorCode + " of " + packageName);
    }

    /**
     * Sends the errors recorded since the last pause.
     */
    public void onPause(Context context) {
        if (!pending || context == null) {
            return;
        }
        pending = false;
        final Context appContext = context.getApplicationContext();
        BiReportManager.getInstance().execute(() -> BiReporter.reportNow(appContext, BiHelper.refreshConfig()));
    }
}
