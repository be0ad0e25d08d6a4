/*
 * Process-wide singleton that records only the first call to markFirstActive and logs where it
 * came from.
 */
package com.huawei.appgallery.distreport.impl.daily;

import com.tortetia.litegames.DistReport;

public class FirstActiveTracker {
    private static FirstActiveTracker INSTANCE = new FirstActiveTracker();
    private boolean isFirstActive = false;
    private String isFirstActiveFromWhere = null;

    private FirstActiveTracker() {
    }

    public static FirstActiveTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized, so exactly one caller ever gets true. Every later call returns false without
     * logging, because this class never resets the flag.
     */
    public synchronized boolean markFirstActive(String fromWhereStr) {
        if (this.isFirstActive) {
            return false;
        }
        this.isFirstActive = true;
        this.isFirstActiveFromWhere = fromWhereStr;
        DistReport.INSTANCE.i("DailyActiveReportContext", "isFirstActive from " + fromWhereStr);
        return true;
    }
}
