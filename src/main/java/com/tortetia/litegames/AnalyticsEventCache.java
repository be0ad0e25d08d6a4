/*
 * Holds analytics events in two static queues until HiAnalytics reports that it is initialized,
 * then sends them. Before initialization, reportEvent passes the event to cacheEvent. Once
 * initialized, reportEvent drains both queues through HiAnalytics.onEvent, type 0 first and then
 * type 1.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.v2.HiAnalytics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AnalyticsEventCache {
    private static List<NamedParams> pendingPrimary = new CopyOnWriteArrayList();
    private static List<NamedParams> pendingSecondary = new CopyOnWriteArrayList();
    private static String sessionId = "";

    public static String getSessionId() {
        return sessionId;
    }

    /**
     * This method is static synchronized, so it shares the class lock with the drain blocks in
     * reportEvent. A queue accepts events while it holds 30 (type 0) or 35 (type 1) or fewer, so
     * at most 31 and 36 are kept. Later events, and events of any other type, are dropped
     * silently.
     */
    public static synchronized void cacheEvent(int type, String eventName, @NonNull LinkedHashMap<String, String> params) {
        if (type == 0 && pendingPrimary.size() <= 30) {
            pendingPrimary.add(new NamedParams(eventName, params));
        } else if (type == 1 && pendingSecondary.size() <= 35) {
            pendingSecondary.add(new NamedParams(eventName, params));
        }
    }

    public static void setSessionId(String id) {
        sessionId = id;
    }

    public static void reportEvent(int type, String eventName, @NonNull LinkedHashMap<String, String> params) {
        if (!HiAnalytics.getInitFlag()) {
            cacheEvent(type, eventName, params);
            return;
        }
        if (pendingPrimary.size() > 0) {
            ArrayList primaryEvents;
            // The copy and the clear happen under the same lock as cacheEvent, so no event can be
            // cached between them and then lost. Sending happens outside the lock, so slow SDK
            // calls do not block callers.
            synchronized (AnalyticsEventCache.class) {
                primaryEvents = new ArrayList(pendingPrimary);
                pendingPrimary.clear();
            }
            Iterator it = primaryEvents.iterator();
            while (it.hasNext()) {
                NamedParams namedParams = (NamedParams) it.next();
                HiAnalytics.onEvent(0, namedParams.getName(), namedParams.getParams());
            }
        }
        if (pendingSecondary.size() > 0) {
            ArrayList secondaryEvents;
            synchronized (AnalyticsEventCache.class) {
                secondaryEvents = new ArrayList(pendingSecondary);
                pendingSecondary.clear();
            }
            Iterator it = secondaryEvents.iterator();
            while (it.hasNext()) {
                NamedParams namedParams = (NamedParams) it.next();
                HiAnalytics.onEvent(1, namedParams.getName(), namedParams.getParams());
            }
        }
    }
}
