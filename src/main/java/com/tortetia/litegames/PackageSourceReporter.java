/*
 * Sends one analytics event whose parameters are the package name and its source, kept in that
 * insertion order.
 */
package com.tortetia.litegames;

import java.util.LinkedHashMap;

public class PackageSourceReporter {

    public static void reportSource(String packageName, String source) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("packageName", packageName);
        map.put("source", source);
        AnalyticsApi.onEvent("", map);
    }
}
