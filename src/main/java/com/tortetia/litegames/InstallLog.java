package com.tortetia.litegames;

/**
 * Shared logger for the package install and uninstall tasks, tagged "PackageManager".
 */
public class InstallLog extends Logger {
    public static final InstallLog LOG = new InstallLog();

    private InstallLog() {
        super("PackageManager", 1);
    }
}
