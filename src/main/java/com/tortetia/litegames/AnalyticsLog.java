package com.tortetia.litegames;

/**
 * Logger tagged "Analytics".
 */
public class AnalyticsLog extends Logger {
    /**
     * Shared instance.
     */
    public static final AnalyticsLog LOG = new AnalyticsLog();

    /**
     * Private, so LOG stays the only instance.
     */
    private AnalyticsLog() {
        super("Analytics", 1);
    }
}
