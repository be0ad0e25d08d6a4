/*
 * Caches GRS URLs in one process-wide concurrent map. loadGrsUrls rebuilds the map by querying
 * each service name in the given map. deliverUrl later looks up the key held in an IpResult and
 * swaps in the normalized URL.
 */
package com.tortetia.litegames;

import com.huawei.hms.framework.network.grs.GrsApi;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GrsUrlCache {
    private static final Map<String, String> urlCache = new ConcurrentHashMap<>();

    public static void loadGrsUrls(Map<String, String[]> map) {
        urlCache.clear();
        if (map != null) {
            for (Map.Entry<String, String[]> entry : map.entrySet()) {
                Map<String, String> synGetGrsUrls = GrsApi.synGetGrsUrls(entry.getKey());
                if (synGetGrsUrls != null) {
                    for (Map.Entry<String, String> entry2 : synGetGrsUrls.entrySet()) {
                        // Keys join the service name and the URL key, so service "svc" with entry
                        // "ROOT" is stored as "svc:ROOT"; the map's String[] values are never
                        // read.
                        urlCache.put(entry.getKey() + ":" + entry2.getKey(), entry2.getValue());
                    }
                }
            }
        }
    }

    public static synchronized void deliverUrl(IpResult ipResult) {
        ipResult.setIp(DiagnoseUtils.normalizeUrl(urlCache.get(ipResult.getIp())));
    }
}
