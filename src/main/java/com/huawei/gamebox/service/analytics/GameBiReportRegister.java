/*
 * Each call to register creates a new GameBiReporter, keeps it in the static field and passes it
 * to AnalyticsApi.setHandler.
 */
package com.huawei.gamebox.service.analytics;

import com.tortetia.litegames.AnalyticsApi;
import com.tortetia.litegames.AppLogger2;

public class GameBiReportRegister {
    private static GameBiReporter reporter;
    public static void register() {
        reporter = new GameBiReporter();
        AnalyticsApi.setHandler(reporter);
        AppLogger2.logVerbose("GameBiReportRegister", "GameBiReportRegister init is suc");
    }
}
