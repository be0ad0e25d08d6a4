package com.tortetia.litegames;

/**
 * Shared logger for the global config module, tagged "GlobalConfig".
 */
public class GlobalConfigLog extends Logger {
    public static final GlobalConfigLog LOG = new GlobalConfigLog();

    private GlobalConfigLog() {
        super("GlobalConfig", 1);
    }
}
