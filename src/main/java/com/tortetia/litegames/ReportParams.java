package com.tortetia.litegames;

import java.util.LinkedHashMap;

/**
 * Builds the parameters of the audio kit's reports.
 */
public final class ReportParams {
    private ReportParams() {
    }

    /**
     * Parameters of the page stay report: the time spent on the page in milliseconds, the page's
     * uri and the service type it was opened under, in that order.
     */
    public static LinkedHashMap<String, String> buildPageStayParams(long stayTimeMs, String uri,
            String serviceType) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("stayTime", String.valueOf(stayTimeMs));
        params.put("uri", uri);
        params.put("serviceType", serviceType);
        return params;
    }
}
