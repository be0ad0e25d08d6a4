/*
 * Sends analytics events through BiReporter, fetching settings with BiHelper.refreshConfig() on
 * each call. Public methods check their inputs and build a LinkedHashMap of string parameters, so
 * keys keep insertion order. They then hand the reporting to AppExecutors.execute2 as a lambda.
 * The game lifecycle methods go through reportMainAndOperation, which sends one map under two
 * event IDs. The class holds no state, so calls need no particular order.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.fastapp.AppExecutors;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.bireport.api.BiHelper;
import com.huawei.quickgame.bireport.api.BiReporter;

import java.util.LinkedHashMap;

public class GameBiReporter {
    /**
     * A null context only logs an error. The eventId is not checked here, and the map is built
     * inside the lambda, so nothing is assembled or sent until the executor runs it.
     */
    public static void reportAdMaintain(Context context, String eventId, String adType) {
        if (context == null) {
            FastLogUtils.eF("GameBiReportUtil", "reportAdMaintain context is null");
        } else {
            AppExecutors.execute2(() -> {
                LinkedHashMap mapValue = new LinkedHashMap();
                mapValue.put("adType", adType);
                BiReporter.recordEventAndReport(context, BiHelper.refreshConfig(), eventId, mapValue);
                FastLogUtils.i("GameBiReportUtil", "reportAdMaintain eventId = " + eventId + ",mapValue = " + mapValue);
            });
        }
    }

    /**
     * Sends two events in a fixed order from one task: first the exposure event with duration and
     * adType, then the closed event with adType alone.
     */
    public static void reportAdExposure(Context context, long duration, String adType) {
        if (context == null) {
            FastLogUtils.eF("GameBiReportUtil", "reportAdExposureTimeOrClosed context is null");
        } else {
            AppExecutors.execute2(() -> {
                LinkedHashMap<String, String> exposureMapValue = new LinkedHashMap<>();
                // Concatenating with "" turns the long into its decimal text, e.g. 1500 becomes
                // "1500".
                exposureMapValue.put("duration", duration + "");
                exposureMapValue.put("adType", adType);
                BiReporter.recordEventAndReport(context, BiHelper.refreshConfig(), "1420100401", exposureMapValue);
                FastLogUtils.i("GameBiReportUtil", "reportAdExposureTime eventId = 1420100401,mapValue = " + exposureMapValue);
                LinkedHashMap<String, String> closedMapValue = new LinkedHashMap<>();
                closedMapValue.put("adType", adType);
                BiReporter.recordEventAndReport(context, BiHelper.refreshConfig(), "1420100301", closedMapValue);
                FastLogUtils.i("GameBiReportUtil", "reportAdClosed eventId = 1420100301,mapValue = " + closedMapValue);
            });
        }
    }

    /**
     * Does no null check of its own and relies on reportMaintainEvent for that. The log line is
     * written at once, even when that method rejects the call.
     */
    public static void reportAdInfo(Context context, String adType) {
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put("adType", adType);
        reportMaintainEvent(context, "2460100101", mapValue);
        FastLogUtils.iF("GameBiReportUtil", "reportAdInfo mapValue = " + mapValue);
    }

    public static void reportFormFavorite(@NonNull Context context, String formName, String addPos) {
        AppExecutors.execute2(() -> {
            LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
            mapValue.put("formName", formName);
            mapValue.put("addPos", addPos);
            BiReporter.recordEventAndReport(context, BiHelper.refreshConfig(), "1450100101", mapValue);
            FastLogUtils.i("GameBiReportUtil", "reportFAAddFavorite eventId = 1450100101,mapValue = " + mapValue);
        });
    }

    public static void reportGameLogin(Context context, int loginResult, String errMsg) {
        if (context == null) {
            FastLogUtils.eF("GameBiReportUtil", "reportGameLogin context is null");
        } else {
            LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
            // Numeric results are sent as decimal strings. A null errMsg is stored as a null
            // value, which LinkedHashMap allows.
            mapValue.put("loginResult", String.valueOf(loginResult));
            mapValue.put("errMsg", errMsg);
            reportMainAndOperation(context, "2470100201", "1520100201", mapValue);
        }
    }

    public static void reportGameOpen(Context context) {
        if (context == null) {
            FastLogUtils.eF("GameBiReportUtil", "reportGameOpen context is null");
        } else {
            // The open event carries no parameters, so an empty map is sent under both IDs.
            reportMainAndOperation(context, "2470100101", "1520100101", new LinkedHashMap<>());
        }
    }

    public static void reportGamePay(Context context, int payResult, String errMsg) {
        if (context == null) {
            FastLogUtils.eF("GameBiReportUtil", "reportGamePay context is null");
        } else {
            LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
            mapValue.put("payResult", String.valueOf(payResult));
            mapValue.put("errMsg", errMsg);
            reportMainAndOperation(context, "2470100301", "1520100301", mapValue);
        }
    }

    public static void reportGamePush(Context context, int pushResult, String errMsg) {
        if (context == null) {
            FastLogUtils.eF("GameBiReportUtil", "reportGamePush context is null");
        } else {
            LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
            mapValue.put("pushResult", String.valueOf(pushResult));
            mapValue.put("errMsg", errMsg);
            reportMainAndOperation(context, "2470100701", "1520100701", mapValue);
        }
    }

    /**
     * The share channel is passed through as given, with no null or empty check.
     */
    public static void reportGameShare(Context context, String shareChannel) {
        if (context == null) {
            FastLogUtils.eF("GameBiReportUtil", "reportGameShare context is null");
        } else {
            LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
            mapValue.put("shareChannel", shareChannel);
            reportMainAndOperation(context, "2470100601", "1520100601", mapValue);
        }
    }

    public static void reportGameShortcut(Context context, int addResult, String errMsg) {
        if (context == null) {
            FastLogUtils.eF("GameBiReportUtil", "reportGameShortCut context is null");
        } else {
            LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
            mapValue.put("addResult", String.valueOf(addResult));
            mapValue.put("errMsg", errMsg);
            reportMainAndOperation(context, "2470100501", "1520100501", mapValue);
        }
    }

    /**
     * Sends the maintenance event, recorded with user experience, first and the operation event
     * second. Both reuse the same map instance; every caller builds a fresh map per call and never
     * touches it afterwards.
     */
    private static void reportMainAndOperation(Context context, String maintainEventId, String operationEventId, LinkedHashMap<String, String> mapValue) {
        AppExecutors.execute2(() -> {
            BiReporter.recordEventWithUserExpAndReport(context, BiHelper.refreshConfig(), maintainEventId, mapValue);
            BiReporter.recordEventAndReport(context, BiHelper.refreshConfig(), operationEventId, mapValue);
            FastLogUtils.iF("GameBiReportUtil", "reportMainAndOpera maintainEventId = " + maintainEventId + ",operationEventId= " + operationEventId + ",mapValue = " + mapValue);
        });
    }

    public static void reportMaintainEvent(Context context, String eventId, LinkedHashMap<String, String> mapValue) {
        // TextUtils.isEmpty rejects both a null and an empty eventId. Unlike reportOperationEvent,
        // mapValue may be null here, and a successful send is not logged.
        if (context == null || TextUtils.isEmpty(eventId)) {
            FastLogUtils.eF("GameBiReportUtil", "reportMaintainEvent context or eventId null");
        } else {
            AppExecutors.execute2(() -> BiReporter.recordEventWithUserExpAndReport(context, BiHelper.refreshConfig(), eventId, mapValue));
        }
    }

    public static void reportOperationEvent(Context context, String eventId, LinkedHashMap<String, String> mapValue) {
        // Also requires a non-null map, then sends with plain recordEventAndReport and logs inside
        // the task after sending.
        if (context == null || TextUtils.isEmpty(eventId) || mapValue == null) {
            FastLogUtils.eF("GameBiReportUtil", "reportOperationEvent param error.");
        } else {
            AppExecutors.execute2(() -> {
                BiReporter.recordEventAndReport(context, BiHelper.refreshConfig(), eventId, mapValue);
                FastLogUtils.iF("GameBiReportUtil", "reportOperationEvent eventId: " + eventId + ", mapValue: " + mapValue);
            });
        }
    }
}
