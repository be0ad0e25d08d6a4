// Stand-in for the analytics SDK's v2 HiAnalytics: static calls on the default analytics
// instance that HiAnalyticsConf sets up; before that they record nothing.
package com.huawei.hianalytics.v2;

import android.content.Context;

import com.huawei.hianalytics.process.HiAnalyticsInstance;
import com.huawei.hianalytics.process.HiAnalyticsManager;

import java.util.LinkedHashMap;

public final class HiAnalytics {
    static final String DEFAULT_TAG = "_default_";

    private HiAnalytics() {
    }

    private static HiAnalyticsInstance instance() {
        return HiAnalyticsManager.getInstanceByTag(DEFAULT_TAG);
    }

    public static boolean getInitFlag() {
        return HiAnalyticsManager.getInitFlag(DEFAULT_TAG);
    }

    public static void onEvent(int type, String eventId, LinkedHashMap<String, String> params) {
        HiAnalyticsInstance instance = instance();
        if (instance != null) {
            instance.onEvent(type, eventId, params);
        }
    }

    public static void onEvent(String eventId, LinkedHashMap<String, String> params) {
        onEvent(0, eventId, params);
    }

    /** Records an event whose single parameter is value. */
    public static void onEvent(Context context, String eventId, String value) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("value", value);
        onEvent(0, eventId, params);
    }

    /** Records that the page pageName was left. */
    public static void onPause(String pageName, LinkedHashMap<String, String> params) {
        onEvent(0, pageName, withPageAction(params, "pause"));
    }

    /** Records that the page pageName was shown. */
    public static void onResume(String pageName, LinkedHashMap<String, String> params) {
        onEvent(0, pageName, withPageAction(params, "resume"));
    }

    private static LinkedHashMap<String, String> withPageAction(LinkedHashMap<String, String> params, String action) {
        LinkedHashMap<String, String> copy = params == null ? new LinkedHashMap<>() : new LinkedHashMap<>(params);
        copy.put("pageAction", action);
        return copy;
    }

    public static void onReport() {
        HiAnalyticsInstance instance = instance();
        if (instance != null) {
            instance.onReport(0);
            instance.onReport(1);
        }
    }

    public static void setUPID(String upid) {
        HiAnalyticsInstance instance = instance();
        if (instance != null) {
            instance.setUpid(0, upid);
            instance.setUpid(1, upid);
        }
    }

    public static void setOAID(String oaid) {
        HiAnalyticsInstance instance = instance();
        if (instance != null) {
            instance.setOAID(0, oaid);
            instance.setOAID(1, oaid);
        }
    }
}
