package com.tortetia.litegames;

/**
 * Logger tagged "Ad".
 */
public class AdLog extends Logger {
    /**
     * Shared instance.
     */
    public static final AdLog LOG = new AdLog();

    /**
     * Private, so LOG stays the only instance.
     */
    private AdLog() {
        super("Ad", 1);
    }
}
