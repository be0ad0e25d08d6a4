/*
 * Keeps two process-wide timestamps in static fields behind plain getters and setters, with no
 * validation or synchronization; each reads 0 until its setter is first called.
 */
package com.huawei.fastapp.app.utils;

public class TimeUtils {
    private static long sLastExitProcessTime;

    public static long getLastCancelProtocolTime() {
        return sLastCancelProtocolTime;
    }

    public static void setLastCancelProtocolTime(long time) {
        sLastCancelProtocolTime = time;
    }

    private static long sLastCancelProtocolTime;

    public static long getLastExitProcessTime() {
        return sLastExitProcessTime;
    }

    public static void setLastExitProcessTime(long time) {
        sLastExitProcessTime = time;
    }
}
