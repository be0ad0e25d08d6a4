/*
 * Contract for reporting analytics events, each by event id with an ordered key-value map and a
 * real-time flag.
 */
package com.huawei.fastapp.ascf;

import java.util.LinkedHashMap;

public interface IAnalyticsAdapter {

    void report();

    void reportMaintenanceEvent(String eventId, LinkedHashMap<String, String> keyValueMap, boolean isRealTime);

    void reportOperationEvent(String eventId, LinkedHashMap<String, String> keyValueMap, boolean isRealTime);
}
