package com.tortetia.litegames;

/**
 * Shared logger for the data storage module (file provider paths), tagged "DataStorage".
 */
public class DataStorageLog extends Logger {
    public static final DataStorageLog LOG = new DataStorageLog();

    private DataStorageLog() {
        super("DataStorage", 1);
    }
}
