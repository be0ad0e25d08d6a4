/*
 * Process-wide singleton, created eagerly, that records whether the first activation has happened
 * and holds one pending report trace and type. Every method is synchronized on the instance, so
 * single calls never interleave. Taking the trace and taking the type are still two separate
 * locked steps.
 */
package com.huawei.appmarket.framework.bean.dailyreport;

import com.tortetia.litegames.AppLogger2;

public class DailyActiveReportState {

    private static DailyActiveReportState INSTANCE = new DailyActiveReportState();

    private boolean active = false;
    private String firstActiveFrom = null;
    private String pendingTrace = null;
    private int pendingType = -1;

    private DailyActiveReportState() {}

    public static DailyActiveReportState getInstance() {
        return INSTANCE;
    }

    public synchronized void setPending(String trace, int ddsType) {
        this.pendingTrace = trace;
        this.pendingType = ddsType;
    }

    public synchronized String takePendingTrace() {
        String trace = pendingTrace;
        pendingTrace = null;
        return trace;
    }

    public synchronized int takePendingType() {
        int type = pendingType;
        pendingType = -1;
        return type;
    }

    /**
     * True only after markFirstActive has set active and while a trace is stored. Null and -1 are
     * the empty values for trace and type.
     */
    public synchronized boolean hasPending() {
        return active && pendingTrace != null;
    }

    /**
     * @return true 首次激活
     */
    public synchronized boolean markFirstActive(String from) {
        // Only the first call after construction or reset wins. markFirstActive("a") returns true,
        // a later markFirstActive("b") returns false, and firstActiveFrom stays "a" until reset.
        if (active) {
            return false;
        } else {
            active = true;
            firstActiveFrom = from;
            AppLogger2.logInfo("DailyActiveReportContext", "isFirstActive from " + from);
            return true;
        }
    }

    public synchronized void reset() {
        String from = firstActiveFrom;
        active = false;
        firstActiveFrom = null;
        pendingTrace = null;
        pendingType = -1;
        AppLogger2.logInfo("DailyActiveReportContext", "resetActive from " + from);
    }
}
