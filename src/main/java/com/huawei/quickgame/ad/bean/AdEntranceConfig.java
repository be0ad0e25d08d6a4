/*
 * Holds a list of AdEntranceDetailConfig entries; the getter returns the stored list itself, which
 * may be null.
 */
package com.huawei.quickgame.ad.bean;

import java.util.List;

public class AdEntranceConfig {
    private List<AdEntranceDetailConfig> liveWindowList;

    public List<AdEntranceDetailConfig> getLiveWindowList() {
        return liveWindowList;
    }

    public void setLiveWindowList(List<AdEntranceDetailConfig> liveWindowList) {
        this.liveWindowList = liveWindowList;
    }
}
