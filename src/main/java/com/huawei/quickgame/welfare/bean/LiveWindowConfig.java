/*
 * Holds a top-level live-window configuration: a global on/off flag, a list of per-entry detail
 * settings, a host whitelist and a list of tab settings. It only stores and returns values. The
 * getters return the stored lists themselves, so callers share them and get null when nothing was
 * set.
 */
package com.huawei.quickgame.welfare.bean;

import java.util.List;

public class LiveWindowConfig {
    private boolean globalSwitch;
    private List<LiveWindowDetailConfig> liveWindowList;
    /**
     * The whitelist is kept as one unsplit string, not a list.
     */
    private String hostWhitelist;
    private List<TabConfig> tabConfig;

    public boolean getGlobalSwitch() {
        return globalSwitch;
    }

    public String getHostWhitelist() {
        return hostWhitelist;
    }

    public List<LiveWindowDetailConfig> getLiveWindowList() {
        return liveWindowList;
    }

    public List<TabConfig> getTabConfig() {
        return tabConfig;
    }

    public void setGlobalSwitch(boolean globalSwitch) {
        this.globalSwitch = globalSwitch;
    }

    public void setHostWhitelist(String hostWhitelist) {
        this.hostWhitelist = hostWhitelist;
    }

    public void setLiveWindowList(List<LiveWindowDetailConfig> liveWindowList) {
        this.liveWindowList = liveWindowList;
    }

    public void setTabConfig(List<TabConfig> tabConfig) {
        this.tabConfig = tabConfig;
    }
}
