package com.tortetia.litegames;

/**
 * Shared logger for the app framework's shared UI (dialogs, list layouts), tagged "Foundation".
 */
public class FoundationLog extends Logger {
    public static final FoundationLog LOG = new FoundationLog();

    private FoundationLog() {
        super("Foundation", 1);
    }
}
