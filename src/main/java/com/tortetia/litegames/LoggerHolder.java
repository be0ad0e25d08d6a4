package com.tortetia.litegames;

/**
 * Logger of the DataStorage module, reached through LogProxy and SafeLogger.
 */
public final class LoggerHolder extends Logger {
    /**
     * Shared logger of the module; the private constructor keeps one instance.
     */
    public static final LoggerHolder logger = new LoggerHolder();

    private LoggerHolder() {
        super("DataStorage", 1);
    }
}
