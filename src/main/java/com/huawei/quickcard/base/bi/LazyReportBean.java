/*
 * Pairs an event id with an insertion-ordered map of string report fields; both start null and are
 * set and read through plain accessors without validation.
 */
package com.huawei.quickcard.base.bi;

import java.util.LinkedHashMap;

/**
 * LazyReportBean.
 *
 */
public class LazyReportBean {

    private String eventId;

    private LinkedHashMap<String, String> reportData;

    public String getEventId() {
        return eventId;
    }

    public LinkedHashMap<String, String> getReportData() {
        return reportData;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setReportData(LinkedHashMap<String, String> reportData) {
        this.reportData = reportData;
    }
}
