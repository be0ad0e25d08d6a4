package com.tortetia.litegames;

import java.util.LinkedHashMap;

/**
 * Reports a list's scroll state change: "1" when the list starts a fling, "0" for any other
 * state (idle or touch scroll).
 */
public class ScrollStateReporter {
    private static final String EVENT_SCROLL_STATE = "list_scroll_state";

    public static void reportScrolling(boolean isFling) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("fling", isFling ? "1" : "0");
        AnalyticsApi.onEvent(EVENT_SCROLL_STATE, params);
    }
}
