package com.tortetia.litegames;

/**
 * The GEP SDK's analytics settings: the package name of the host app, which goes with every
 * event that {@link HiAnalyticsEntity} reports.
 */
public final class HiAnalyticsConfig {
    private static volatile String packageName = "";

    private HiAnalyticsConfig() {
    }

    public static void setPackageName(String name) {
        packageName = name == null ? "" : name;
    }

    public static String getPackageName() {
        return packageName;
    }
}
