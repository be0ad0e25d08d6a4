/*
 * Sends one analytics event through AnalyticsUtils.onEventWithMap. The parameters are kept in
 * insertion order: pkgName, an optional detailID, a fixed location of "2", and serviceType as a
 * decimal string.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import java.util.LinkedHashMap;

public class ReportHelper {
    public static void reportService(String pkgName, String serviceId, int serviceType) {
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("pkgName", pkgName);
        // detailID is left out entirely for a null or empty serviceId, rather than sent blank.
        if (!TextUtils.isEmpty(serviceId)) {
            param.put("detailID", escapePipes(serviceId));
        }
        param.put("location", "2");
        param.put("serviceType", serviceType + "");
        AnalyticsUtils.onEventWithMap("", param);
    }

    /**
     * Returns an empty string for null or empty input; otherwise every "|" is passed to replaceAll
     * as a regex match.
     */
    private static String escapePipes(String serviceId) {
        String escaped = "";
        if (!TextUtils.isEmpty(serviceId)) {
            escaped = serviceId.replaceAll("\\|", "#$#");
        }
        return escaped;
    }
}
