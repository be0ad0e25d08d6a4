/*
 * Logs errors and warnings through LoggerHolder.logger only when the class
 * com.tortetia.litegames.wh0 can be loaded; otherwise every call returns silently. The check runs
 * once, when the singleton is built.
 */
package com.tortetia.litegames;

public class SafeLogger {
    public static final SafeLogger INSTANCE = new SafeLogger();
    private boolean available;

    private SafeLogger() {
        try {
            Class.forName("com.tortetia.litegames.wh0");
            available = true;
        } catch (ClassNotFoundException e) {
            available = false;
        }
    }

    public void logError(String type, String msg) {
        if (!available) {
            return;
        }
        LoggerHolder.logger.e(type, msg);
    }

    public void logWarning(String type, String msg) {
        if (!available) {
            return;
        }
        LoggerHolder.logger.w(type, msg);
    }

}
