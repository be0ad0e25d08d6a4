/*
 * Sends a time-related error event to analytics, under an event type built from a shared prefix
 * plus "029", with error_code as its key field.
 */
package com.tortetia.litegames;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.util.LinkedHashMap;

public class StatisticsReporter extends ErrorCodeReporter {
    @Override
    public String getEventType() {
        return SharedStringHolder.getValue() + "029";
    }

    /**
     * error_code is "time_0001_" followed by the time. time and status are added only when running
     * inside the package named in the check.
     */
    public static void reportTimeError(String time) {
        // The event type comes from the instance ClassTagResolver returns for this class, not from
        // a fixed string.
        String eventType = ClassTagResolver.resolve(StatisticsReporter.class).getEventType();
        // LinkedHashMap keeps insertion order: error_code, then optionally time and status, then
        // versionName and operationType "3".
        LinkedHashMap params = new LinkedHashMap();
        StringBuilder sb = new StringBuilder();
        sb.append("time_0001_");
        sb.append(time);
        // For time "1200" this gives error_code "time_0001_1200".
        params.put("error_code", sb.toString());
        if ("com.huawei.appmarket".equals(ApplicationWrapper.getInstance().getContext().getPackageName())) {
            params.put("time", time);
            params.put("status", WlacStatus.getWlacStatus());
        }
        params.put("versionName", versionName);
        params.put("operationType", "3");
        AnalyticsApi.onEvent(eventType, params);
    }

    @Override
    protected String[] getKeyNames() {
        return new String[]{"error_code"};
    }
}
