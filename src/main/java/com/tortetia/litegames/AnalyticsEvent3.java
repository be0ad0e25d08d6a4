/*
 * Holds an event id and an insertion-ordered map of string parameters; the setters store the given
 * references as they are and the getters return them, with no checks.
 */
package com.tortetia.litegames;

import java.util.LinkedHashMap;

public class AnalyticsEvent3 {
    private String eventId;
    private LinkedHashMap<String, String> params;

    public String getEventId() {
        return eventId;
    }

    public LinkedHashMap<String, String> getParams() {
        return params;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setParams(LinkedHashMap<String, String> params) {
        this.params = params;
    }
}
