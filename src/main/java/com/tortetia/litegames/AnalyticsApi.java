/*
 * Routes analytics events through one shared EventReporter4 gate. When a handler is set and
 * shouldReport accepts the tag, an event goes to the handler, to AnalyticsEventCache.reportEvent,
 * and to HiAnalytics once its init flag is set; otherwise it is only cached through
 * AnalyticsEventCache.cacheEvent. Until setHandler supplies a handler, every tag counts as
 * disabled, so events are cached and page and report calls do nothing. Page lifecycle and flush
 * calls go straight to HiAnalytics, catching and logging any exception.
 */
package com.tortetia.litegames;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.v2.HiAnalytics;

import java.util.LinkedHashMap;

public class AnalyticsApi {
    /**
     * Read by every gate check; null disables all tags.
     */
    private static EventReporter4 handler;

    private static boolean isEnabled(int tag) {
        // Copying to a local makes the null check and shouldReport use the same reference even if
        // setHandler runs at the same time.
        EventReporter4 handler = AnalyticsApi.handler;
        return handler != null && handler.shouldReport(tag);
    }

    public static void logEvent(int tag, String eventName, LinkedHashMap<String, String> params) {
        if (isEnabled(tag)) {
            EventReporter4 handler = AnalyticsApi.handler;
            if (handler != null) {
                handler.report(tag, params);
            }
            // On the enabled path this runs whether or not HiAnalytics is initialized, so the
            // cache sees the event even when the SDK does not.
            AnalyticsEventCache.reportEvent(tag, eventName, params);
            // Before HiAnalytics sets its init flag, the event reaches only the handler and the
            // cache.
            if (HiAnalytics.getInitFlag()) {
                HiAnalytics.onEvent(tag, eventName, params);
            }
        } else {
            // A disabled tag keeps the event in the cache instead of dropping it.
            AnalyticsEventCache.cacheEvent(tag, eventName, params);
        }
    }

    @Deprecated
    public static void logEventWithContext(Context context, String eventName, String params) {
        if (isEnabled(0)) {
            try {
                HiAnalytics.onEvent(context, eventName, params);
            } catch (Exception e) {
                AnalyticsLog.LOG.i("HiAnalysisApi", "HiAnalysisApi onevent thress params is error");
            }
        }
    }

    /**
     * Same flow as logEvent with the tag fixed at 0, but HiAnalytics receives the event through
     * its overload without a tag.
     */
    public static void onEvent(String eventName, @NonNull LinkedHashMap<String, String> params) {
        int tag = 0;
        if (isEnabled(0)) {
            EventReporter4 handler = AnalyticsApi.handler;
            if (handler != null) {
                handler.report(tag, params);
            }
            AnalyticsEventCache.reportEvent(tag, eventName, params);
            if (HiAnalytics.getInitFlag()) {
                HiAnalytics.onEvent(eventName, params);
            }
        } else {
            AnalyticsEventCache.cacheEvent(tag, eventName, params);
        }
    }

    @Deprecated
    public static void logPrefixedEvent(String eventName, LinkedHashMap<String, String> params) {
        int tag = 1;
        // Plain string concatenation, so a session id "s1" and event "click" log as "s1click"
        // under tag 1.
        String prefixedEventName = AnalyticsEventCache.getSessionId() + eventName;
        logEvent(tag, prefixedEventName, params);
    }

    public static void onPause(String pageName, LinkedHashMap<String, String> params) {
        if (isEnabled(0)) {
            try {
                HiAnalytics.onPause(pageName, params);
            } catch (Exception e) {
                AnalyticsLog.LOG.i("HiAnalysisApi", "HiAnalysisApi onpause tow param is error");
            }
        }
    }

    public static void reportNow() {
        // Returns only when both tag 0 and tag 1 are disabled; either one being enabled is enough
        // to flush.
        if (!isEnabled(0) && !isEnabled(1)) {
            return;
        }
        try {
            HiAnalytics.onReport();
        } catch (Exception e) {
            AnalyticsLog.LOG.i("HiAnalysisApi", "HiAnalysisApi onreport is error");
        }
    }

    public static void onResume(String pageName, LinkedHashMap<String, String> params) {
        if (isEnabled(0)) {
            try {
                HiAnalytics.onResume(pageName, params);
            } catch (Exception e) {
                AnalyticsLog.LOG.i("HiAnalysisApi", "HiAnalysisApi onresume tow params is error");
            }
        }
    }

    /**
     * Takes effect for every later call; passing null switches all tags off again.
     */
    public static void setHandler(EventReporter4 handler) {
        AnalyticsApi.handler = handler;
    }
}
