package com.tortetia.litegames;

import java.util.LinkedHashMap;

/**
 * Reports that a share was started, with the type of share that the caller names.
 */
public final class ShareStatistics {
    private static final String EVENT_ID = "award_share";

    private static final ShareStatistics INSTANCE = new ShareStatistics();

    private ShareStatistics() {
    }

    public static ShareStatistics getInstance() {
        return INSTANCE;
    }

    public void reportShare(String shareType) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("shareType", shareType == null ? "" : shareType);
        AnalyticsUtils.onEventWithMap(EVENT_ID, params);
    }
}
