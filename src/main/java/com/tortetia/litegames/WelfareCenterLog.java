package com.tortetia.litegames;

/**
 * Shared logger for the welfare center, tagged "WelfareCenter".
 */
public class WelfareCenterLog extends Logger {
    public static final WelfareCenterLog LOG = new WelfareCenterLog();

    private WelfareCenterLog() {
        super("WelfareCenter", 1);
    }
}
