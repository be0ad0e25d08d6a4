/*
 * Callback through which the engine passes common parameters, reports named events with ordered
 * key-value parameters, and reads the app id and version.
 */
package com.huawei.appgallery.downloadengine.api;

import java.util.LinkedHashMap;
import java.util.Map;

public interface StatisticsReporter {
    void setCommonParams(Map<String, String> params);

    void reportEvent(String type, LinkedHashMap<String, String> params);

    String getAppId();

    String getAppVersion();
}
