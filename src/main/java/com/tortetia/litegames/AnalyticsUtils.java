/*
 * Reports analytics events to HiAnalytics only when analytics is enabled and the user has agreed
 * to the protocol; otherwise most calls do nothing. Every gated method checks isAnalyticsReady()
 * on each call, so the agreement state is read live rather than cached. onEventWithKey and
 * onEventWithMap add referrer and session fields to the parameter map before sending.
 * onEventWithMap also holds events in pendingEvents until HiAnalytics reports it is initialised,
 * then sends the queued ones in order ahead of the current event.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appmarket.framework.analytic.TrackerEvent;
import com.huawei.hianalytics.v2.HiAnalytics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AnalyticsUtils {

    /**
     * Gates every report through isAnalyticsReady(); it is private and has no setter in this
     * class.
     */
    private static boolean enabled = true;

    // events queued until HiAnalytics is initialised
    private static List<AnalyticsEvent3> pendingEvents = new CopyOnWriteArrayList<>();
    /**
     * Event ids that onEventWithMap still sends when analytics is not ready; addEventId appends
     * without checking for duplicates.
     */
    private static List<String> customEventIds = new ArrayList<>();

    public static void addEventId(String eventId) {
        customEventIds.add(eventId);
    }

    private static boolean isAnalyticsReady() {
        // Both conditions must hold: the enabled flag and the protocol agreement looked up through
        // InterfaceBusManager.
        return isEnabled() && InterfaceBusManager.callMethod(AgreementStatus.class).isAgreeProtocol();
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    /**
     * The value sent is the elapsed milliseconds as text: with startTime taken from now() 1500 ms
     * earlier, the value is "1500". A null or empty id is dropped before any time is measured.
     */
    public static void onEventWithDuration(Context context, String eventId, long startTime) {
        if (eventId == null || eventId.length() <= 0) {
            return;
        }
        onEvent(context, eventId, String.valueOf(System.currentTimeMillis() - startTime));
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void onEvent(Context context, String eventId, String value) {
        if (isAnalyticsReady()) {
            HiAnalytics.onEvent(context, eventId, value);
        }
    }

    /**
     * Reports a built event: its key is the event id, its value the value.
     */
    public static void onEvent(TrackerEvent event) {
        onEvent(event.getContext(), event.getKey(), event.getValue());
    }

    public static void onEventInfo(PromptInfo info) {
        // The prompt's text becomes the event id and its subtitle becomes the value.
        onEvent(info.getContext(), info.getText(), info.getSubtitle());
    }

    public static void onEventWithKey(String eventId, String key, String value) {
        if (isAnalyticsReady()) {
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            // An empty key adds nothing, so the map holds only the defaults below. A key named
            // callType, channelId or referrer is put first, so its value wins over the default.
            if (!TextUtils.isEmpty(key)) {
                params.put(key, value);
            }
            if (!params.containsKey("callType")) {
                params.put("callType", ReferrerParams.getCallType());
            }
            if (!params.containsKey("channelId")) {
                params.put("channelId", ReferrerParams.getChannelId());
            }
            if (!params.containsKey("referrer")) {
                params.put("referrer", ReferrerParams.getReferrer());
            }
            AnalyticsParams.putSessionSign(params);
            AnalyticsParams.putForegroundState(params);
            AnalyticsParams.putStep(params);
            AnalyticsParams.putPreInstall(params);
            // Uses the overload that takes an event type, here 0, with the enriched map.
            HiAnalytics.onEvent(0, eventId, params);
        }
    }

    /**
     * Mutates the caller's map in place. If analytics is ready and HiAnalytics is not initialised,
     * the enriched event is queued and the method returns. If it is initialised, the queue is
     * flushed and then the event is sent. If analytics is not ready, only ids in customEventIds
     * are sent, and their map is sent without the added fields.
     */
    public static void onEventWithMap(String eventId, @NonNull LinkedHashMap<String, String> params) {
        if (isAnalyticsReady()) {
            if (!params.containsKey("callType")) {
                params.put("callType", ReferrerParams.getCallType());
            }
            if (!params.containsKey("channelId")) {
                params.put("channelId", ReferrerParams.getChannelId());
            }
            if (!params.containsKey("referrer")) {
                params.put("referrer", ReferrerParams.getReferrer());
            }
            AnalyticsParams.putSessionSign(params);
            AnalyticsParams.putForegroundState(params);
            AnalyticsParams.putStep(params);
            AnalyticsParams.putPreInstall(params);
            if (!HiAnalytics.getInitFlag()) {
                AnalyticsEvent3 analyticsEvent = new AnalyticsEvent3();
                analyticsEvent.setEventId(eventId);
                analyticsEvent.setParams(params);
                synchronized (AnalyticsUtils.class) {
                    pendingEvents.add(analyticsEvent);
                }
                return;
            }
            List<AnalyticsEvent3> queued;
            // Copying and clearing under the same lock used by the add above means an event queued
            // by another thread lands either in this snapshot or in the list that stays behind.
            synchronized (AnalyticsUtils.class) {
                queued = new ArrayList<>(pendingEvents);
                pendingEvents.clear();
            }
            // Queued events go out in arrival order, before the current one.
            for (int i = 0; i < queued.size(); i++) {
                HiAnalytics.onEvent(queued.get(i).getEventId(), queued.get(i).getParams());
            }
        } else if (!customEventIds.contains(eventId)) {
            return;
        }
        HiAnalytics.onEvent(eventId, params);
    }

    public static void onPause(String eventId, LinkedHashMap<String, String> params) {
        if (isAnalyticsReady()) {
            HiAnalytics.onPause(eventId, params);
        }
    }

    public static void onReport() {
        if (isAnalyticsReady()) {
            HiAnalytics.onReport();
        }
    }

    public static void onResume(String eventId, LinkedHashMap<String, String> params) {
        if (isAnalyticsReady()) {
            HiAnalytics.onResume(eventId, params);
        }
    }

    public static void setUpid(String upid) {
        // Unlike the event methods, this is not gated by isAnalyticsReady().
        HiAnalytics.setUPID(upid);
    }
}
