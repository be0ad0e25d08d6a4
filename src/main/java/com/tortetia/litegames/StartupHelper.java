package com.tortetia.litegames;

import android.app.Activity;

/**
 * Readies the global start flow for a start page: the flows, processors and GRS handling of the
 * flow come from the mini-game ServiceFactory, which must be set on StartupFlowManager before the
 * page starts the flow.
 */
public final class StartupHelper {
    private StartupHelper() {
    }

    public static void prepare(Activity activity) {
        AppLogger2.logInfo("GLOBAL_START_FLOW", "prepare start flow for " + activity.getClass().getSimpleName());
        StartupFlowManager.getInstance().setFactory(new AnalyticsComponentFactory());
    }
}
