package com.huawei.appgallery.push;

import com.tortetia.litegames.AnalyticsApi;
import com.tortetia.litegames.HiSpaceConfig;

import java.util.LinkedHashMap;

/**
 * Reports push messages that were not shown because they are outside the allow list while the
 * user's push consent is off.
 */
public class PushInterceptReporter {
    private PushInterceptReporter() {
    }

    /**
     * Reports one intercepted message by its command, with the current service type.
     */
    public static void reportIntercepted(String cmd) {
        LinkedHashMap<String, String> reportArgs = new LinkedHashMap<>(2);
        reportArgs.put("cmd", cmd);
        reportArgs.put("service_type", String.valueOf(HiSpaceConfig.getCode()));
        AnalyticsApi.onEvent("push_intercepted", reportArgs);
        PushLog.LOG.i("PushInterceptReporter", "push message intercepted: " + cmd);
    }
}
