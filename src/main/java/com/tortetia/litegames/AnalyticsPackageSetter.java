package com.tortetia.litegames;

import com.huawei.gamecenter.gepsdk.gamecomponentlite.api.GEPLog;
import com.huawei.hianalytics.v2.HiAnalytics;

import java.util.LinkedHashMap;

/**
 * Reports the game component's events (open game, reserve, download, app status, launch) to
 * HiAnalytics. Each event carries its result code and the package it concerns; nothing is sent
 * before HiAnalytics has been initialised.
 */
public class AnalyticsPackageSetter {
    private static final String TAG = "AnalyticsPackageSetter";

    /**
     * Reports eventId with one result code. A null package name is sent as "".
     */
    public static void reportEvent(String eventId, int resultCode, String packageName) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("resultCode", String.valueOf(resultCode));
        params.put("packageName", packageName == null ? "" : packageName);
        onEvent(eventId, params);
    }

    /**
     * Reports a download operation: retCode is the outcome of the call, resultCode what the
     * download service answered (-1 without an answer).
     */
    public static void reportDownloadEvent(String eventId, int retCode, int resultCode, String packageName) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("retCode", String.valueOf(retCode));
        params.put("resultCode", String.valueOf(resultCode));
        params.put("packageName", packageName == null ? "" : packageName);
        onEvent(eventId, params);
    }

    private static void onEvent(String eventId, LinkedHashMap<String, String> params) {
        if (!HiAnalytics.getInitFlag()) {
            GEPLog.w(TAG, "hianalytics not initialised, drop event " + eventId);
            return;
        }
        HiAnalytics.onEvent(eventId, params);
        GEPLog.i(TAG, "report event " + eventId + ": " + params);
    }
}
