package com.tortetia.litegames;

/**
 * Logger tagged "AntiAddiction".
 */
public class AntiAddictionLog extends Logger {
    /**
     * Shared instance.
     */
    public static final AntiAddictionLog LOG = new AntiAddictionLog();

    /**
     * Private, so LOG stays the only instance.
     */
    private AntiAddictionLog() {
        super("AntiAddiction", 1);
    }
}
