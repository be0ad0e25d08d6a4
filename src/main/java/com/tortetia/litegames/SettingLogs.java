package com.tortetia.litegames;

public class SettingLogs extends Logger {
    /**
     * The private constructor makes this the only instance.
     */
    public static final SettingLogs INSTANCE = new SettingLogs();

    private SettingLogs() {
        super("Setting", 1);
    }
}
