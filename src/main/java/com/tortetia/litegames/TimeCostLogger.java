/*
 * Logs one info line with the method, position and current wall-clock millis, so points can be
 * compared by timestamp.
 */
package com.tortetia.litegames;

/**
 * common log util
 *
 */
public class TimeCostLogger {

    public static void logTimeCost(String method, String position) {
        String TIME_COST = "TIME_COST";
        AppLogger2.logInfo("LogUtil", TIME_COST + " "
                + method + " " + position + " " + System.currentTimeMillis());
    }
}
