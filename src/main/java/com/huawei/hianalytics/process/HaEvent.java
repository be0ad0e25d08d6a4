/*
 * Immutable analytics event that pairs a name and JSON properties with a millisecond timestamp;
 * the create factories stamp it with the current wall-clock time.
 */
package com.huawei.hianalytics.process;

import com.huawei.hianalytics.w0;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class HaEvent {
    public final long timestamp;
    public final String eventName;
    public final JSONObject properties;

    public HaEvent(String eventName, JSONObject properties, long timestamp) {
        this.timestamp = timestamp;
        this.eventName = eventName;
        this.properties = properties;
    }

    public static HaEvent create(String eventName, JSONObject properties) {
        return new HaEvent(eventName, properties, System.currentTimeMillis());
    }

    public static HaEvent create(String eventName, LinkedHashMap<String, String> map) {
        JSONObject properties;
        // A null map yields an empty JSONObject rather than null properties, while the JSONObject
        // overload stores whatever it is given, null included.
        if (map == null) {
            properties = new JSONObject();
        } else {
            properties = w0.a(map);
        }
        return new HaEvent(eventName, properties, System.currentTimeMillis());
    }
}
