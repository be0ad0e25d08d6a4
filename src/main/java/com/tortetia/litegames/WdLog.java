package com.tortetia.litegames;

/**
 * Shared logger for the channel config ("wd_" string resources), tagged "Wd".
 */
public class WdLog extends Logger {
    public static final WdLog LOG = new WdLog();

    private WdLog() {
        super("Wd", 1);
    }
}
