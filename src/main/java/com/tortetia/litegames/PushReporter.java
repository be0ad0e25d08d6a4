package com.tortetia.litegames;

import com.huawei.appgallery.push.PushLog;

import java.util.LinkedHashMap;

/**
 * Reports why a push message was dropped or failed: a numeric reason code with a detail (a task
 * id, or the exception's text), logged and sent as one analytics event.
 */
public final class PushReporter {
    private static final String TAG = "PushReporter";

    private static final String EVENT_ID = "push_msg_handle_error";

    private PushReporter() {
    }

    public static void reportCode(String code, String detail) {
        PushLog.LOG.i(TAG, "push message not handled, code: " + code + ", detail: " + detail);
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("code", code);
        params.put("detail", detail == null ? "" : detail);
        AnalyticsApi.onEvent(EVENT_ID, params);
    }

    public static void reportException(String code, Exception e) {
        reportCode(code, e == null ? "" : e.getClass().getSimpleName() + ": " + e.getMessage());
    }
}
