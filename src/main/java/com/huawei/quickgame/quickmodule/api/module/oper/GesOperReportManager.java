package com.huawei.quickgame.quickmodule.api.module.oper;

/**
 * Holds the reporter of game operation events that the game loader registers. Callers guard their
 * calls, since nothing is there before a game is set up.
 */
public class GesOperReportManager {
    private static final GesOperReportManager INSTANCE = new GesOperReportManager();

    private volatile IGesOperReport gesOperReport;

    private GesOperReportManager() {
    }

    public static GesOperReportManager getInstance() {
        return INSTANCE;
    }

    public IGesOperReport getGesOperReport() {
        return gesOperReport;
    }

    public void setGesOperReport(IGesOperReport report) {
        this.gesOperReport = report;
    }
}
