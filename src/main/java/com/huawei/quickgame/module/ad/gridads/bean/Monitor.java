/*
 * Pairs a PPS event type with its monitor URLs. ExtDataPPS holds a list of these, and both fields
 * stay null until set, so the URL list may be null.
 */
package com.huawei.quickgame.module.ad.gridads.bean;

import java.util.List;

/**
 * Monitor URLs of one PPS ad event type.
 */
public class Monitor {
    private String eventType;

    private List<String> url;

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public List<String> getUrl() {
        return url;
    }

    public void setUrl(List<String> url) {
        this.url = url;
    }
}
