/*
 * Gates analytics reporting to HiAnalytics on a local flag and the user's protocol agreement, then
 * forwards custom events, page views, page pause and resume, and flush requests. Event and
 * page-view maps get callType, channelId and referrer from ReferrerParams unless they are already
 * present, then pass through the four AnalyticsParams steps. Page views that arrive before
 * HiAnalytics reports itself initialized are held in a shared queue. They are sent ahead of the
 * first later page view that finds it initialized.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.hianalytics.v2.HiAnalytics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AnalyticsHelper {
  private static boolean enabled = true;
  // Page views recorded before HiAnalytics is initialized; sent with the next page view.
  private static List<ViewEvent> pendingEvents = new CopyOnWriteArrayList();
  // Page views that are still reported when reporting is otherwise switched off.
  private static List<String> trackedViews;

  static {
    trackedViews = new ArrayList();
  }

  /**
   * Views added here are sent by reportPageView even while canReport is false, but without the
   * channel and AnalyticsParams fields.
   */
  public static void addTrackedView(String viewName) {
    trackedViews.add(viewName);
  }

  private static boolean canReport() {
    // Reporting needs both the local flag and the user's agreement to the protocol. The agreement
    // is not looked up while the flag is false.
    return !isEnabled() ? false : InterfaceBusManager.callMethod(AgreementStatus.class).isAgreeProtocol();
  }

  public static long currentTime() {
    return System.currentTimeMillis();
  }

  /**
   * Sends the milliseconds elapsed since beginTime as the event value: with beginTime 1000 from
   * currentTime() and a clock of 1500, the value is "500". A null or empty key sends nothing.
   */
  public static void reportDuration(Context context, String key, long beginTime) {
    if (key != null && key.length() > 0)
      reportEvent(context, key, String.valueOf(System.currentTimeMillis() - beginTime));
  }

  public static boolean isEnabled() {
    return enabled;
  }

  public static void reportEvent(Context context, String key, String value) {
    if (canReport())
      HiAnalytics.onEvent(context, key, value);
  }

  /**
   * Uses the prompt's text as the event key and its subtitle as the value.
   */
  public static void reportEventBean(PromptInfo event) {
    reportEvent(event.getContext(), event.getText(), event.getSubtitle());
  }

  public static void reportEventWithParams(String eventId, String key, String value) {
    if (canReport()) {
      LinkedHashMap<String, String> params = new LinkedHashMap<>();
      // Only the caller's pair is put first, so a key such as "channelId" keeps the caller's value
      // and the matching default below is skipped.
      if (!TextUtils.isEmpty(key))
        params.put(key, value);
      if (!params.containsKey("callType"))
        params.put("callType", ReferrerParams.getCallType());
      if (!params.containsKey("channelId"))
        params.put("channelId", ReferrerParams.getChannelId());
      if (!params.containsKey("referrer"))
        params.put("referrer", ReferrerParams.getReferrer());
      // The four AnalyticsParams steps run in a fixed order after the channel fields are set.
      AnalyticsParams.putSessionSign(params);
      AnalyticsParams.putForegroundState(params);
      AnalyticsParams.putStep(params);
      AnalyticsParams.putPreInstall(params);
      HiAnalytics.onEvent(0, eventId, params);
    }
  }

  /**
   * Adds fields to the caller's map in place, so after the call the caller's map holds callType,
   * channelId, referrer and the AnalyticsParams entries.
   */
  public static void reportPageView(String viewName, @NonNull LinkedHashMap<String, String> mapValue) {
    boolean allowed = canReport();
    int size = 0;
    if (allowed) {
      if (!mapValue.containsKey("callType"))
        mapValue.put("callType", ReferrerParams.getCallType());
      if (!mapValue.containsKey("channelId"))
        mapValue.put("channelId", ReferrerParams.getChannelId());
      if (!mapValue.containsKey("referrer"))
        mapValue.put("referrer", ReferrerParams.getReferrer());
      AnalyticsParams.putSessionSign(mapValue);
      AnalyticsParams.putForegroundState(mapValue);
      AnalyticsParams.putStep(mapValue);
      AnalyticsParams.putPreInstall(mapValue);
      // Before HiAnalytics is initialized, the view is queued and nothing is sent; the queue is
      // flushed only by a later allowed page view.
      if (!HiAnalytics.getInitFlag()) {
        synchronized (AnalyticsHelper.class) {
          pendingEvents.add(new ViewEvent(viewName, mapValue));
        }
        return;
      }
      List<ViewEvent> queued;
      // The queue is copied and cleared under the same class lock that guards adds, so a view
      // queued by another thread lands in exactly one batch.
      synchronized (AnalyticsHelper.class) {
        queued = new ArrayList<>(pendingEvents);
        pendingEvents.clear();
      }
      size = queued.size();
      // Queued views go out first in arrival order: for A and B queued before init, a later view C
      // sends A, B, then C.
      if (size > 0) {
        for (int i = 0; i < size; i++)
          HiAnalytics.onEvent(queued.get(i).getViewName(), queued.get(i).getMapValue());
      }
    } else if (!trackedViews.contains(viewName)) {
      return;
    }
    HiAnalytics.onEvent(viewName, mapValue);
  }

  public static void reportPagePause(String viewName, LinkedHashMap<String, String> mapValue) {
    if (canReport())
      HiAnalytics.onPause(viewName, mapValue);
  }

  public static void reportNow() {
    if (canReport())
      HiAnalytics.onReport();
  }

  public static void reportPageResume(String viewName, LinkedHashMap<String, String> mapValue) {
    if (canReport())
      HiAnalytics.onResume(viewName, mapValue);
  }

  /**
   * Unlike the other senders, this call is not gated by canReport.
   */
  public static void setUpid(String upid) {
    HiAnalytics.setUPID(upid);
  }
}
