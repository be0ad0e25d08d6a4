package com.huawei.quickgame.bireport.api;

import android.content.Context;

import com.huawei.fastapp.utils.FastLogUtils;

import java.util.LinkedHashMap;

/**
 * Reports how long a report session lasted, with the kind of end (1: the loader activity was
 * destroyed). Nothing is reported for a session that is no longer the open one.
 */
public final class DurationReporter {
    private static final String TAG = "DurationReporter";

    private static final String EVENT_DURATION = "sessionDuration";

    private DurationReporter() {
    }

    public static void report(Context context, String sessionId, int endType) {
        long duration = ReportSession.elapsedSince(sessionId);
        if (context == null || duration < 0) {
            FastLogUtils.w(TAG, "no open session to report, sessionId: " + sessionId);
            return;
        }
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put("sessionId", sessionId);
        mapValue.put("endType", String.valueOf(endType));
        mapValue.put("duration", String.valueOf(duration));
        BiReportManager.getInstance().execute(() ->
            BiReporter.recordEventAndReport(context, BiHelper.refreshConfig(), EVENT_DURATION, mapValue));
    }
}
