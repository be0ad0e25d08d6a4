/*
 * Builds string-keyed event maps for game open, login, payment, shortcut, push, share,
 * engine-interface, awareness, ad and direct-play events and hands them to BiReporter under fixed
 * event IDs. Login, payment, shortcut, push, share, engine-interface, open and awareness events
 * are each sent twice with the same map: once as a maintain event through
 * recordEventWithUserExpAndReport and once as an operation event through recordEventAndReport.
 * Sending runs on ExecutorManager.reportExecutor(), except in reportSynchronizeEvent, which posts
 * on the calling thread and is used for game open and the awareness events. A volatile
 * VirtualPackageBean set from outside supplies entryType and gameSrc, which are appended to the
 * open, login and direct-play maps when a bean is set.
 */
package com.huawei.quickgame.quickmodule.utils;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.bireport.api.BiHelper;
import com.huawei.quickgame.bireport.api.BiReporter;
import com.huawei.quickgame.quickmodule.api.bean.VirtualPackageBean;
import com.huawei.quickgame.quickmodule.api.module.directplay.DirectPlayParamManager;
import com.huawei.quickgame.quickmodule.api.module.oper.GesOperReportManager;
import com.tortetia.litegames.ExecutorManager;

import java.util.LinkedHashMap;

/**
 * Game BI report util.
 *
 */
public class GameBiReportUtil {
    /**
     * Public ad event IDs; the exposure-time and close IDs are both sent by
     * reportAdExposureTimeOrClosed, and the caller of reportAdMaintain chooses its own eventId.
     */
    public static final String BI_REPORT_KEY_AD_LOAD = "1420100101";
    public static final String BI_REPORT_KEY_AD_INTERCEPT = "1420100201";
    public static final String BI_REPORT_KEY_AD_CLOSE = "1420100301";
    public static final String BI_REPORT_KEY_AD_EXPOSURE_TIME = "1420100401";
    public static final String BI_REPORT_KEY_AD_CLICK = "1420100501";
    public static final String MAINTAIN_ID_NATIVE_AD_DOWNLOAD = "2460100201";

    // 0: asynchronous success, -1:asynchronous failure
    public static final String ASYNCHRONOUS_SUCCESS = "0";
    public static final String ASYNCHRONOUS_FAIL = "-1";
    // 1: synchronize, 2: asynchronous
    public static final String SYNCHRONIZE = "1";
    public static final String ASYNCHRONOUS = "2";
    public static final String SYNCHRONIZE_RESULT = "0";

    // 0: operation success, 1:operation failure
    public static final String DONATE_SUCCESS = "0";
    public static final String DONATE_FAIL = "1";

    // OPERATION
    private static final String OPERATION_ID_GAME_OPEN = "1520100101";
    private static final String OPERATION_ID_GAME_LOGIN = "1520100201";
    private static final String OPERATION_ID_GAME_PAY = "1520100301";
    private static final String OPERATION_ID_GAME_SHORTCUT = "1520100501";
    private static final String OPERATION_ID_GAME_SHARE = "1520100601";
    private static final String OPERATION_ID_GAME_USE_PUSH = "1520100701";
    private static final String OPERATION_ID_ENGINE_INTERFACE_START = "1520100901";
    private static final String OPERATION_ID_ENGINE_INTERFACE_RESULT = "1520100902";
    private static final String OPERATION_ID_AWARENESS_START = "1520101001";
    private static final String OPERATION_ID_AWARENESS_END = "1520101002";
    private static final String OPERATION_ID_AWARENESS_RESULT = "1520101003";

    // MAINTAIN
    private static final String MAINTAIN_ID_GAME_AD_INFO = "2460100101";
    private static final String MAINTAIN_ID_GAME_OPEN = "2470100101";
    private static final String MAINTAIN_ID_GAME_LOGIN = "2470100201";
    private static final String MAINTAIN_ID_GAME_PAY = "2470100301";
    private static final String MAINTAIN_ID_GAME_SHORTCUT = "2470100501";
    private static final String MAINTAIN_ID_GAME_SHARE = "2470100601";
    private static final String MAINTAIN_ID_GAME_USE_PUSH = "2470100701";
    private static final String MAINTAIN_ID_ENGINE_INTERFACE_START = "2470100801";
    private static final String MAINTAIN_ID_ENGINE_INTERFACE_RESULT = "2470100802";
    private static final String MAINTAIN_ID_AWARENESS_START = "2470100901";
    private static final String MAINTAIN_ID_AWARENESS_END = "2470100902";
    private static final String MAINTAIN_ID_AWARENESS_RESULT = "2470100903";

    // OPERATION and MAINTAIN
    private static final String ENTRY_TYPE = "entryType";
    private static final String GAME_SRC = "gameSrc";

    private static final String TAG = "GameBiReportUtil";

    private static final String BI_KEY_LOGIN_RESULT = "loginResult";
    private static final String ERROR_MSG = "errMsg";
    private static final String BI_METHOD = "method";
    private static final String BI_SYNC_TYPE = "syncType";
    private static final String BI_RESULT = "result";
    private static final String BI_KEY_SHORTCUT_RESULT = "addResult";
    private static final String BI_KEY_PAY_RESULT = "payResult";
    private static final String BI_KEY_PUSH_RESULT = "pushResult";
    private static final String BI_KEY_SHARE_CHANNEL = "shareChannel";
    private static final String BI_KEY_DONATE_ERROR_MSG = "errorMsg";
    private static final String BI_KEY_DONATE_STATUS = "donateStatus";
    private static final String BI_KEY_DONATE_RESULT = "success";
    private static final String BI_AD_TYPE = "adType";
    private static final String BI_AD_DURATION = "duration";

    /**
     * Volatile, so a bean set on one thread is seen by report calls made from any other thread;
     * null means no entryType or gameSrc is added.
     */
    private static volatile VirtualPackageBean sVirtualPackageBean;

    public static VirtualPackageBean getVirtualPackageBean() {
        return sVirtualPackageBean;
    }

    public static void setVirtualPackageBean(VirtualPackageBean virtualPackageBean) {
        sVirtualPackageBean = virtualPackageBean;
    }

    /**
     * Reads the volatile field once into a local, so entryType and gameSrc come from the same bean
     * even if setVirtualPackageBean runs in between; with no bean the map is left unchanged.
     */
    private static void addVirtualPackageInfoIfExist(LinkedHashMap<String, String> mapValue) {
        VirtualPackageBean virtualPackageBean = sVirtualPackageBean;
        if (null != virtualPackageBean) {
            mapValue.put(ENTRY_TYPE, virtualPackageBean.getEntryType());
            mapValue.put(GAME_SRC, virtualPackageBean.getGameSrc());
        }
    }

    /**
     * report game open
     */
    public static void reportGameOpen(Context context) {
        // A null context returns before anything is sent, including the GES report. The same early
        // return guards the other public reporters, except reportAdInfo and the direct-play ones,
        // which rely on the check in reportMaintainEvent or reportOperationEvent.
        if (context == null) {
            FastLogUtils.eF(TAG, "reportGameOpen context is null");
            return;
        }
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        addVirtualPackageInfoIfExist(mapValue);
        // Sent on the calling thread rather than the report executor, so the maintain and
        // operation records for game open are issued before the GES report starts.
        reportSynchronizeEvent(context, MAINTAIN_ID_GAME_OPEN, OPERATION_ID_GAME_OPEN, mapValue);
        reportGameOpen();
    }

    /**
     * GES open server reporting
     */
    private static void reportGameOpen() {
        // An exception from the GES manager or its reporter is logged and swallowed, so a GES
        // failure does not reach the caller after the BI events have been sent.
        try {
            GesOperReportManager.getInstance().getGesOperReport().reportGameOpen();
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "reportGameOpen failed: " + e.getMessage());
        }
    }

    /**
     * report game login
     */
    public static void reportGameLogin(Context context, int loginResult, String errMsg) {
        if (context == null) {
            FastLogUtils.eF(TAG, "reportGameLogin context is null");
            return;
        }
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        // loginResult becomes its decimal string, e.g. -1 becomes "-1"; errMsg is stored as given,
        // and LinkedHashMap also accepts null.
        mapValue.put(BI_KEY_LOGIN_RESULT, String.valueOf(loginResult));
        mapValue.put(ERROR_MSG, errMsg);
        addVirtualPackageInfoIfExist(mapValue);
        reportMainAndOpera(context, MAINTAIN_ID_GAME_LOGIN, OPERATION_ID_GAME_LOGIN, mapValue);
    }

    /**
     * report engine interface start maintain data
     */
    public static void reportEngineInterfaceStart(Context context, String method, String syncType) {
        if (context == null) {
            FastLogUtils.eF(TAG, method + ": context is null");
            return;
        }
        // Engine-interface maps carry only method and syncType, plus result for the end event;
        // entryType and gameSrc are not added here.
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put(BI_METHOD, method);
        mapValue.put(BI_SYNC_TYPE, syncType);
        reportMainAndOpera(context, MAINTAIN_ID_ENGINE_INTERFACE_START, OPERATION_ID_ENGINE_INTERFACE_START, mapValue);
    }

    /**
     * report engine interface end maintain data
     */
    public static void reportEngineInterfaceEnd(Context context, String method, String syncType, String result) {
        if (context == null) {
            FastLogUtils.eF(TAG, method + ": context is null");
            return;
        }
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put(BI_METHOD, method);
        mapValue.put(BI_SYNC_TYPE, syncType);
        mapValue.put(BI_RESULT, result);
        reportMainAndOpera(context, MAINTAIN_ID_ENGINE_INTERFACE_RESULT, OPERATION_ID_ENGINE_INTERFACE_RESULT, mapValue);
    }

    /**
     * report game create desktop shortcut
     */
    public static void reportGameShortCut(Context context, int addResult, String errMsg) {
        if (context == null) {
            FastLogUtils.eF(TAG, "reportGameShortCut context is null");
            return;
        }
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        // GameShortcutUtils passes 0 with an empty errMsg when a menu-created shortcut is found in
        // the launcher, and -1 with a message when it is not.
        mapValue.put(BI_KEY_SHORTCUT_RESULT, String.valueOf(addResult));
        mapValue.put(ERROR_MSG, errMsg);
        reportMainAndOpera(context, MAINTAIN_ID_GAME_SHORTCUT, OPERATION_ID_GAME_SHORTCUT, mapValue);
    }

    /**
     * report game payment
     */
    public static void reportGamePay(Context context, int payResult, String errMsg) {
        if (context == null) {
            FastLogUtils.eF(TAG, "reportGamePay context is null");
            return;
        }
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put(BI_KEY_PAY_RESULT, String.valueOf(payResult));
        mapValue.put(ERROR_MSG, errMsg);
        reportMainAndOpera(context, MAINTAIN_ID_GAME_PAY, OPERATION_ID_GAME_PAY, mapValue);
    }

    /**
     * report game push data
     */
    public static void reportGamePush(Context context, int pushResult, String errMsg) {
        if (context == null) {
            FastLogUtils.eF(TAG, "reportGamePush context is null");
            return;
        }
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put(BI_KEY_PUSH_RESULT, String.valueOf(pushResult));
        mapValue.put(ERROR_MSG, errMsg);
        reportMainAndOpera(context, MAINTAIN_ID_GAME_USE_PUSH, OPERATION_ID_GAME_USE_PUSH, mapValue);
    }

    /**
     * report game share
     */
    public static void reportGameShare(Context context, String shareChannel) {
        if (context == null) {
            FastLogUtils.eF(TAG, "reportGameShare context is null");
            return;
        }
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put(BI_KEY_SHARE_CHANNEL, shareChannel);
        reportMainAndOpera(context, MAINTAIN_ID_GAME_SHARE, OPERATION_ID_GAME_SHARE, mapValue);
    }

    /**
     * awareness start
     */
    public static void reportAwarenessStart(Context context) {
        if (context == null) {
            FastLogUtils.eF(TAG, "reportAwarenessStart context is null");
            return;
        }
        // Awareness start and end send a null map on the calling thread; reportSynchronizeEvent
        // does no parameter check, so the null reaches BiReporter as is.
        reportSynchronizeEvent(context, MAINTAIN_ID_AWARENESS_START, OPERATION_ID_AWARENESS_START, null);
    }

    /**
     * awareness end
     */
    public static void reportAwarenessEnd(Context context) {
        if (context == null) {
            FastLogUtils.eF(TAG, "reportAwarenessEnd context is null");
            return;
        }
        reportSynchronizeEvent(context, MAINTAIN_ID_AWARENESS_END, OPERATION_ID_AWARENESS_END, null);
    }

    /**
     * awareness result
     */
    public static void reportAwarenessResult(Context context, String result, String donateStatus, String errorMsg) {
        if (context == null) {
            FastLogUtils.eF(TAG, "reportAwarenessResult context is null");
            return;
        }
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put(BI_KEY_DONATE_RESULT, result);
        mapValue.put(BI_KEY_DONATE_STATUS, donateStatus);
        mapValue.put(BI_KEY_DONATE_ERROR_MSG, errorMsg);
        // Sent synchronously like start and end, so the three awareness events leave in the order
        // the calling thread issues them.
        reportSynchronizeEvent(context, MAINTAIN_ID_AWARENESS_RESULT, OPERATION_ID_AWARENESS_RESULT, mapValue);
    }

    /**
     * report Ad Closed or played time
     */
    public static void reportAdExposureTimeOrClosed(Context context, long adExposureTime, String adType) {
        if (context == null) {
            FastLogUtils.eF(TAG, "reportAdExposureTimeOrClosed context is null");
            return;
        }
        // The task posts two events in order: the exposure-time event with duration and adType,
        // then a close event with adType only. The duration is built by string concatenation, so
        // an adExposureTime of 1500 is sent as "1500".
        Runnable runnable = () -> {
            LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
            mapValue.put(BI_AD_DURATION, "" + adExposureTime);
            mapValue.put(BI_AD_TYPE, adType);
            BiReporter.recordEventAndReport(context, BiHelper.refreshConfig(), BI_REPORT_KEY_AD_EXPOSURE_TIME, mapValue);
            FastLogUtils.i(TAG, "reportAdExposureTime eventId = " + BI_REPORT_KEY_AD_EXPOSURE_TIME + ",mapValue = " + mapValue);

            LinkedHashMap<String, String> closeMapValue = new LinkedHashMap<>();
            closeMapValue.put(BI_AD_TYPE, adType);
            BiReporter.recordEventAndReport(context, BiHelper.refreshConfig(), BI_REPORT_KEY_AD_CLOSE, closeMapValue);
            FastLogUtils.i(TAG, "reportAdClosed eventId = " + BI_REPORT_KEY_AD_CLOSE + ",mapValue = " + closeMapValue);
        };
        ExecutorManager.reportExecutor().execute(runnable);
    }

    /**
     * report Ad Maintain event
     */
    public static void reportAdMaintain(Context context, String eventId, String adType) {
        if (context == null) {
            FastLogUtils.eF(TAG, "reportAdMaintain context is null");
            return;
        }
        // The task sends one event under the caller's eventId, with adType as the only entry,
        // through recordEventAndReport rather than recordEventWithUserExpAndReport.
        Runnable runnable = () -> {
            LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
            mapValue.put(BI_AD_TYPE, adType);
            BiReporter.recordEventAndReport(context, BiHelper.refreshConfig(), eventId, mapValue);
            FastLogUtils.i(TAG, "reportAdMaintain eventId = " + eventId + ",mapValue = " + mapValue);
        };
        ExecutorManager.reportExecutor().execute(runnable);
    }

    /**
     * report Ad info
     */
    public static void reportAdInfo(Context context, String adType) {
        // There is no context check here. reportMaintainEvent does the check and drops the event,
        // but the debug log below still runs.
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put(BI_AD_TYPE, adType);
        reportMaintainEvent(context, MAINTAIN_ID_GAME_AD_INFO, mapValue);
        FastLogUtils.d(TAG, "reportAdInfo mapValue = " + mapValue);
    }

    /**
     * One task on the report executor posts the maintain record first and then the operation
     * record, and BiHelper.refreshConfig() is fetched once for each. Both receive the same map
     * object, which the task reads after this method returns, so callers should not change the map
     * afterwards.
     */
    private static void reportMainAndOpera(Context context, String maintainEventId, String operationEventId, LinkedHashMap<String, String> mapValue) {
        Runnable runnable = () -> {
            BiReporter.recordEventWithUserExpAndReport(context, BiHelper.refreshConfig(), maintainEventId, mapValue);
            BiReporter.recordEventAndReport(context, BiHelper.refreshConfig(), operationEventId, mapValue);
            FastLogUtils.d(TAG, "reportMainAndOpera maintainEventId = " + maintainEventId
                + ",operationEventId= " + operationEventId
                + ",mapValue = " + mapValue);
        };
        ExecutorManager.reportExecutor().execute(runnable);
    }

    /**
     * Same pair and order as reportMainAndOpera, but it runs directly on the caller's thread, so
     * the caller waits for both BiReporter calls to return; mapValue may be null.
     */
    private static void reportSynchronizeEvent(Context context, String maintainEventId, String operationEventId, LinkedHashMap<String, String> mapValue) {
        BiReporter.recordEventWithUserExpAndReport(context, BiHelper.refreshConfig(), maintainEventId, mapValue);
        BiReporter.recordEventAndReport(context, BiHelper.refreshConfig(), operationEventId, mapValue);
        FastLogUtils.d(TAG, "reportSynchronizeEvent maintainEventId = " + maintainEventId
            + ",operationEventId= " + operationEventId
            + ",mapValue = " + mapValue);
    }

    /**
     * Direct-play cover button tap, named like EventReporter's "directPlayParams" event:
     * 0 starts the trial from the mask, 1 is the end page's launch button, 2 is its play button.
     */
    public static void reportDirectPlayButtonClick(Context context, int buttonType) {
        reportDirectPlayEvent(context, "directPlayButtonClick", "buttonType", buttonType);
    }

    /**
     * Direct-play cover state shown: 0 game loaded, 1 end page.
     */
    public static void reportDirectPlayStatus(Context context, int status) {
        reportDirectPlayEvent(context, "directPlayStatus", "status", status);
    }

    /**
     * Direct-play cover closed: 1 when it closes from the end page, 0 otherwise.
     */
    public static void reportDirectPlayClose(Context context, int endPage) {
        reportDirectPlayEvent(context, "directPlayClose", "endPage", endPage);
    }

    /**
     * Builds the map in insertion order: the caller's key and value, the business scene, the real
     * caller package (an empty string when null), then entryType and gameSrc if a bean is set. For
     * example, reportDirectPlayButtonClick(ctx, 2) sends "buttonType" -> "2" under event ID
     * "directPlayButtonClick". Only the operation event is sent, and the context is checked in
     * reportOperationEvent.
     */
    private static void reportDirectPlayEvent(Context context, String eventId, String key, int value) {
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put(key, String.valueOf(value));
        mapValue.put(DirectPlayParamManager.KEY_BUSINESS_SCENE, DirectPlayParamManager.getInstance().getBusinessScene());
        String callerPackage = DirectPlayParamManager.getInstance().getRealCallerPackage();
        mapValue.put(DirectPlayParamManager.KEY_REAL_CALLER_PACKAGE, callerPackage == null ? "" : callerPackage);
        addVirtualPackageInfoIfExist(mapValue);
        reportOperationEvent(context, eventId, mapValue);
    }

    /**
     * reportMaintainEvent
     */
    public static void reportMaintainEvent(Context context, String eventId, LinkedHashMap<String, String> mapValue) {
        // A null context or empty eventId is rejected before posting; a null mapValue is passed
        // through to BiReporter unchanged.
        if (context == null || TextUtils.isEmpty(eventId)) {
            FastLogUtils.eF(TAG, "reportMaintainEvent context or eventId null");
            return;
        }
        Runnable runnable = () -> BiReporter.recordEventWithUserExpAndReport(context, BiHelper.refreshConfig(), eventId, mapValue);
        ExecutorManager.reportExecutor().execute(runnable);
    }

    /**
     * reportOperationEvent
     */
    public static void reportOperationEvent(Context context, String eventId, LinkedHashMap<String, String> mapValue) {
        // Unlike reportMaintainEvent, this also rejects a null mapValue.
        if (context == null || TextUtils.isEmpty(eventId) || mapValue == null) {
            FastLogUtils.eF(TAG, "reportOperationEvent param error.");
            return;
        }
        Runnable runnable = () -> {
            BiReporter.recordEventAndReport(context, BiHelper.refreshConfig(), eventId, mapValue);
            FastLogUtils.d(TAG, "reportOperationEvent eventId: " + eventId + ", mapValue: " + mapValue);
        };
        ExecutorManager.reportExecutor().execute(runnable);
    }
}
