package com.tortetia.litegames;

/**
 * Logger tagged "Consent".
 */
public class ConsentLog extends Logger {
    /**
     * Shared instance.
     */
    public static final ConsentLog LOG = new ConsentLog();

    /**
     * Private, so LOG stays the only instance.
     */
    private ConsentLog() {
        super("Consent", 1);
    }
}
