package com.tortetia.litegames;

/**
 * Shared logger for installer error codes, tagged "Installer".
 */
public class InstallerLog extends Logger {
    public static final InstallerLog LOG = new InstallerLog();

    private InstallerLog() {
        super("Installer", 1);
    }
}
