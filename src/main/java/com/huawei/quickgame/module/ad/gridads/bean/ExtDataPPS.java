package com.huawei.quickgame.module.ad.gridads.bean;

import java.util.List;

/**
 * Extra data of a PPS grid ad: its event monitors.
 */
public class ExtDataPPS {
    private List<Monitor> monitor;

    public List<Monitor> getMonitor() {
        return monitor;
    }

    public void setMonitor(List<Monitor> monitor) {
        this.monitor = monitor;
    }
}
