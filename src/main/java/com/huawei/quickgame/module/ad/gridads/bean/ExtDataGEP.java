package com.huawei.quickgame.module.ad.gridads.bean;

import java.util.List;

/**
 * Extra data of a GEP grid ad: its event tracking URLs.
 */
public class ExtDataGEP {
    private List<EventTrack> trackUrls;

    public List<EventTrack> getTrackUrls() {
        return trackUrls;
    }

    public void setTrackUrls(List<EventTrack> trackUrls) {
        this.trackUrls = trackUrls;
    }
}
