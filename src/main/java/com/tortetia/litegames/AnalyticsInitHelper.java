package com.tortetia.litegames;

import com.huawei.hianalytics.process.HiAnalyticsManager;
import com.huawei.hianalytics.v2.HiAnalytics;

/**
 * Gets HiAnalytics ready for a new configuration. AnalyticsStrategy calls prepare before it
 * configures the collect URL for a changed home country.
 */
public final class AnalyticsInitHelper {
    private static final String TAG = "AnalyticsInitHelper";

    private static final AnalyticsInitHelper INSTANCE = new AnalyticsInitHelper();

    private AnalyticsInitHelper() {
    }

    public static AnalyticsInitHelper getInstance() {
        return INSTANCE;
    }

    /**
     * When HiAnalytics was already configured, the data it cached for the previous collect URL is
     * dropped, so it is not sent to the new one.
     */
    public void prepare() {
        if (HiAnalytics.getInitFlag()) {
            AppLogger2.logInfo(TAG, "init flag true. clear cached data.");
            HiAnalyticsManager.clearCachedData();
        }
    }
}
