package com.tortetia.litegames;

/**
 * Logger tagged "AtomCard".
 */
public class AtomCardLog extends Logger {
    /**
     * Shared instance.
     */
    public static final AtomCardLog LOG = new AtomCardLog();

    /**
     * Private, so LOG stays the only instance.
     */
    private AtomCardLog() {
        super("AtomCard", 1);
    }
}
