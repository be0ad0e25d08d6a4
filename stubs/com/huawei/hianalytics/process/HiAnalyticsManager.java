// Stand-in for the analytics SDK's HiAnalyticsManager: the analytics instances by tag.
package com.huawei.hianalytics.process;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class HiAnalyticsManager {
    private static final Map<String, HiAnalyticsInstance> INSTANCES = new HashMap<>();

    private HiAnalyticsManager() {
    }

    public static synchronized HiAnalyticsInstance getInstanceByTag(String tag) {
        return INSTANCES.get(tag);
    }

    public static synchronized boolean getInitFlag(String tag) {
        return INSTANCES.containsKey(tag);
    }

    /** Drops every instance's queued events and deletes what they recorded. */
    public static synchronized void clearCachedData() {
        for (HiAnalyticsInstance instance : INSTANCES.values()) {
            instance.clearData();
        }
    }

    static synchronized HiAnalyticsInstance getOrAdd(Context context, String tag) {
        HiAnalyticsInstance instance = INSTANCES.get(tag);
        if (instance == null) {
            instance = new HiAnalyticsInstance(context, tag);
            INSTANCES.put(tag, instance);
        }
        return instance;
    }
}
