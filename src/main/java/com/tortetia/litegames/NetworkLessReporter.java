package com.tortetia.litegames;

import java.util.LinkedHashMap;

/**
 * BI events of the network-less zone that carry one property.
 */
public final class NetworkLessReporter {
    private NetworkLessReporter() {
    }

    public static void report(String eventId, String key, String value) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put(key, value);
        AnalyticsApi.onEvent(eventId, params);
    }
}
