package com.tortetia.litegames;

import android.text.TextUtils;

import java.util.LinkedHashMap;

/**
 * Reports a jump made through a deep link: the call type (1 tab, 2 comment, 3 my games,
 * 6 external app), the id of what was opened and the service type of the page.
 */
public final class DeepLinkReporter {
    private static final String EVENT_ID = "deeplink_jump";

    private DeepLinkReporter() {
    }

    public static void report(String callType, String id, int serviceType) {
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("callType", callType);
        if (!TextUtils.isEmpty(id)) {
            param.put("id", id);
        }
        param.put("serviceType", String.valueOf(serviceType));
        AnalyticsUtils.onEventWithMap(EVENT_ID, param);
    }
}
