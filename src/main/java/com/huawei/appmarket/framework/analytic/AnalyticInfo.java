/*
 * Mutable pair of an event id and an insertion-ordered map of string values. Neither the
 * constructor nor the setters check or copy their arguments. The stored map is the caller's own
 * instance and may be null.
 */
package com.huawei.appmarket.framework.analytic;

import java.util.LinkedHashMap;

public class AnalyticInfo {
    private String eventId;
    private LinkedHashMap<String, String> eventValue;

    public AnalyticInfo(String eventId, LinkedHashMap<String, String> eventValue) {
        this.eventId = eventId;
        this.eventValue = eventValue;
    }

    public String getEventId() {
        return eventId;
    }

    public LinkedHashMap<String, String> getEventValue() {
        return eventValue;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventValue(LinkedHashMap<String, String> eventValue) {
        this.eventValue = eventValue;
    }
}
