/*
 * Carries four strings from a notification into analytics. The same parameter map goes with both
 * the show event and the click event, which differ only in event name. Being Serializable lets the
 * object be stored and read back between the two reports.
 */
package com.huawei.appmarket.framework.widget.notification;

import android.content.Context;

import com.tortetia.litegames.AnalyticsApi;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * 通知的分析参数：发通知时上报一次展示，随点击意图传回后再上报一次点击
 */
public class NotifyHianyticArgs implements Serializable {
    private static final long serialVersionUID = 4176508245417383651L;

    private static final String EVENT_NOTIFY_SHOW = "push_notify_show";

    private static final String EVENT_NOTIFY_CLICK = "push_notify_click";

    private final String notifyId;

    private final String pushType;

    private final String title;

    private final String sessionId;

    public NotifyHianyticArgs(String notifyId, String pushType, String title, String sessionId) {
        this.notifyId = notifyId;
        this.pushType = pushType;
        this.title = title;
        this.sessionId = sessionId;
    }

    /**
     * 上报通知展示
     */
    public void onEventNotifyShow(Context context) {
        AnalyticsApi.logEvent(0, EVENT_NOTIFY_SHOW, buildParams());
    }

    /**
     * 上报通知点击
     */
    public void report(Context context) {
        AnalyticsApi.logEvent(0, EVENT_NOTIFY_CLICK, buildParams());
    }

    /**
     * Null fields become empty strings. The LinkedHashMap keeps its keys in the order notifyId,
     * pushType, title, sessionId.
     */
    private LinkedHashMap<String, String> buildParams() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("notifyId", notifyId == null ? "" : notifyId);
        params.put("pushType", pushType == null ? "" : pushType);
        params.put("title", title == null ? "" : title);
        params.put("sessionId", sessionId == null ? "" : sessionId);
        return params;
    }
}
