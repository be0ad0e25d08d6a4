package com.tortetia.litegames;

/**
 * Log tag of the LogUpload module.
 */
public class LogUploadLog extends Logger {
    /**
     * Shared logger of the module; the private constructor keeps one instance.
     */
    public static final LogUploadLog INSTANCE = new LogUploadLog();

    private LogUploadLog() {
        super("LogUpload", 1);
    }
}
