package com.tortetia.litegames;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.v2.HiAnalytics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds events until HiAnalytics is initialised, with one queue for type 0 and one for type 1.
 */
public class AnalyticsEventCache {
    private static List<NamedParams> pendingPrimary = new CopyOnWriteArrayList();
    private static List<NamedParams> pendingSecondary = new CopyOnWriteArrayList();
    private static String sessionId = "";

    public static String getSessionId() {
        return sessionId;
    }

    public static synchronized void cacheEvent(int i, String str, @NonNull LinkedHashMap<String, String> linkedHashMap) {
        // The size is checked before adding, so the queues hold at most 31 and 36 events. Any
        // further events, or events of any other type, are silently dropped.
        if (i == 0 && pendingPrimary.size() <= 30) {
            pendingPrimary.add(new NamedParams(str, linkedHashMap));
        } else if (i == 1 && pendingSecondary.size() <= 35) {
            pendingSecondary.add(new NamedParams(str, linkedHashMap));
        }
    }

    public static void setSessionId(String str) {
        sessionId = str;
    }

    /**
     * Once initialised, queued events are replayed in insertion order, all type 0 before type 1.
     */
    public static void reportEvent(int i, String str, @NonNull LinkedHashMap<String, String> linkedHashMap) {
        if (!HiAnalytics.getInitFlag()) {
            cacheEvent(i, str, linkedHashMap);
            return;
        }
        if (pendingPrimary.size() > 0) {
            // The replay works on a snapshot. The shared list is emptied before any event is sent.
            ArrayList arrayList;
            synchronized (AnalyticsEventCache.class) {
                arrayList = new ArrayList(pendingPrimary);
                pendingPrimary.clear();
            }
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                NamedParams namedParams = (NamedParams) it.next();
                HiAnalytics.onEvent(0, namedParams.getName(), namedParams.getParams());
            }
        }
        if (pendingSecondary.size() > 0) {
            ArrayList arrayList2;
            synchronized (AnalyticsEventCache.class) {
                arrayList2 = new ArrayList(pendingSecondary);
                pendingSecondary.clear();
            }
            Iterator it2 = arrayList2.iterator();
            while (it2.hasNext()) {
                NamedParams namedParams2 = (NamedParams) it2.next();
                HiAnalytics.onEvent(1, namedParams2.getName(), namedParams2.getParams());
            }
        }
    }
}
