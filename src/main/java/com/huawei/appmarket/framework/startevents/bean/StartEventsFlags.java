/*
 * Two process-wide static switches, guide and start, both on by default. Any caller can read or
 * flip them, and a value lasts until the next set or until the process ends.
 */
package com.huawei.appmarket.framework.startevents.bean;

public class StartEventsFlags {
    private static boolean guideEnabled = true;
    private static boolean startEnabled = true;

    public static boolean isGuideEnabled() {
        return guideEnabled;
    }

    public static boolean isStartEnabled() {
        return startEnabled;
    }

    public static void setGuideEnabled(boolean enabled) {
        guideEnabled = enabled;
    }

    public static void setStartEnabled(boolean enabled) {
        startEnabled = enabled;
    }
}
