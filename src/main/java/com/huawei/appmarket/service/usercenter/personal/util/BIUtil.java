package com.huawei.appmarket.service.usercenter.personal.util;

import com.huawei.appmarket.framework.analytic.TrackerEvent;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.AnalyticsUtils;

/**
 * Reports the personal centre's clicks as analytics events keyed by a string resource.
 */
public final class BIUtil {
    private BIUtil() {
    }

    /**
     * Reports the event with its value.
     */
    public static void biReportNormal(int keyResId, String value) {
        AnalyticsUtils.onEvent(new TrackerEvent.Builder(ApplicationWrapper.getInstance().getContext(), keyResId)
                .value(value)
                .build());
    }

    /**
     * Reports the event with its value and the app-wide call type, channel and referrer fields.
     */
    public static void biReportGlobal(int keyResId, String value) {
        TrackerEvent event = new TrackerEvent.Builder(ApplicationWrapper.getInstance().getContext(), keyResId)
                .value(value)
                .build();
        AnalyticsUtils.onEventWithKey(event.getKey(), "value", event.getValue());
    }

    /**
     * Reports the event alone, with no value.
     */
    public static void biReportGameBox(int keyResId) {
        AnalyticsUtils.onEvent(new TrackerEvent.Builder(ApplicationWrapper.getInstance().getContext(), keyResId)
                .build());
    }
}
