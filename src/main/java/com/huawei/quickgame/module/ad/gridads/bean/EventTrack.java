/*
 * Plain bean pairing an event with its tracking URL. ExtDataGEP holds a list of these, and both
 * fields stay null until set.
 */
package com.huawei.quickgame.module.ad.gridads.bean;

/**
 * Tracking URL of one GEP ad event.
 */
public class EventTrack {
    private String event;

    private String trackUrl;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getTrackUrl() {
        return trackUrl;
    }

    public void setTrackUrl(String trackUrl) {
        this.trackUrl = trackUrl;
    }
}
