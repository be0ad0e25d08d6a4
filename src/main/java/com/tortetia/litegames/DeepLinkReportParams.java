package com.tortetia.litegames;

import java.util.LinkedHashMap;

/**
 * Builds the analytics fields reported after a deep link launch: the link, the app's detail id
 * and package, the service type of the page it was opened from, and the result (0 when the link
 * opened, -1 when it failed).
 */
public final class DeepLinkReportParams {
    private DeepLinkReportParams() {
    }

    public static LinkedHashMap<String, String> build(String deeplink, String detailId, String packageName,
            int serviceType, int result) {
        LinkedHashMap<String, String> params = build(deeplink, detailId, packageName, serviceType);
        params.put("result", String.valueOf(result));
        return params;
    }

    /**
     * The same fields without a result, for a link the user declined to open.
     */
    public static LinkedHashMap<String, String> build(String deeplink, String detailId, String packageName,
            int serviceType) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("deeplink", deeplink);
        params.put("detailid", detailId);
        params.put("packageName", packageName);
        params.put("service_type", String.valueOf(serviceType));
        return params;
    }
}
