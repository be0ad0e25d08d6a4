/*
 * Sends analytics events through HiAnalytics, gated by a static enable flag and by protocol
 * agreement from ProtocolComponent. sendEventWithParams fills in callType, channelId and referrer
 * only where missing, then adds session and preinstall values through AnalyticsParams before
 * reporting; reportEventByHandler turns an ErrorFormatter into that call. A random string is also
 * generated lazily and kept in shared preferences.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import com.huawei.appmarket.framework.startevents.protocol.ProtocolComponent;
import com.huawei.hianalytics.v2.HiAnalytics;

import java.util.LinkedHashMap;

public class OperationReporter {
    private static boolean reportEnabled = true;

    private static boolean isReportAllowed() {
        return isReportEnabled() && ProtocolComponent.getComponent().isAgreeProtocol();
    }

    public static void flushReports() {
        if (!isReportEnabled()) {
            // When reporting is off, a flush sends nothing but turns reporting back on, so the
            // next flush or event can go through.
            setReportEnabled(true);
            return;
        }
        if (!ProtocolComponent.getComponent().isAgreeProtocol()) {
            AppLogger2.logInfo("OperationApi", "has not agree protocol");
            return;
        }
        HiAnalytics.onReport();
    }

    public static String getPart1Key() {
        com.huawei.appmarket.support.storage.BaseSharedPref sharedPref =
                new com.huawei.appmarket.support.storage.SharedPreferencesWrapper2("gamebox_params_part_1");
        String part1Key = sharedPref.getString("part_1", null);

        // A null or empty stored value is replaced by a new 16-character string, persisted under
        // part_1 before it is returned.
        if (!TextUtils.isEmpty(part1Key)) {
            return part1Key;
        } else {
            part1Key = CryptoUtils.randomString(16);
            sharedPref.putString("part_1", part1Key);
            return part1Key;
        }
    }

    private static boolean isReportEnabled() {
        return reportEnabled;
    }

    /**
     * report event by {@link ErrorFormatter},
     * include the params in {@link ErrorFormatter#toMap(String...)}.
     *
     * @Deprecated
     */
    @Deprecated
    public static void reportEventByHandler(ErrorFormatter dataHandler, String... keys) {
        if (dataHandler == null) {
            AppLogger2.logWarning("OperationApi", "onEvent Failed;dataHandler is null.");
            return;
        }
        sendEventWithParams(dataHandler.getEventType(), dataHandler.toMap(keys));
    }

    public static void sendEventWithParams(String eventId, LinkedHashMap<String, String> eventData) {
        if (!isReportAllowed()) {
            return;
        }
        // The caller's map is changed in place; a null map skips enrichment and is passed to
        // onEvent unchanged.
        if (eventData != null) {
            // Caller values win, e.g. a map already holding channelId keeps it and only gets
            // callType and referrer added.
            if (!eventData.containsKey("callType")) {
                eventData.put("callType", ReferrerParams.getCallType());
            }
            if (!eventData.containsKey("channelId")) {
                eventData.put("channelId", ReferrerParams.getChannelId());
            }
            if (!eventData.containsKey("referrer")) {
                eventData.put("referrer", ReferrerParams.getReferrer());
            }
            AnalyticsParams.putSessionSign(eventData);
            AnalyticsParams.putPreInstall(eventData);
        }
        HiAnalytics.onEvent(1, eventId, eventData);
    }

    public static void setReportEnabled(boolean enabled) {
        reportEnabled = enabled;
    }
}
