package com.tortetia.litegames;

import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.util.LinkedHashMap;

/**
 * Reports the start of a home page that stands in for the main page (the age adapt page), with the
 * same desktop-trigger event and fields that the main page reports through AnalyticsUtils.
 */
public final class StatisticsReporter2 {
    private StatisticsReporter2() {
    }

    public static void report() {
        LinkedHashMap<String, String> reportParams = new LinkedHashMap<>(5);
        reportParams.put("region", HomeCountryUtils.getHomeCountryCode());
        reportParams.put("language", DeviceInfoUtil2.getDeviceModelCode());
        AnalyticsUtils.onEventWithMap(ApplicationWrapper.getInstance().getContext()
                .getString(R.string.bikey_loginimage_desktop_trigger), reportParams);
    }
}
