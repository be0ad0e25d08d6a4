package com.tortetia.litegames;

/**
 * LogProxy
 *
 */
public class LogProxy {
    public static final LogProxy instance = new LogProxy();
    private boolean enabled;

    /**
     * Logging is on only if com.tortetia.litegames.wh0 can be loaded. This is checked once, when the
     * singleton is built; otherwise every method does nothing.
     */
    private LogProxy() {
        try {
            Class.forName("com.tortetia.litegames.wh0");
            enabled = true;
        } catch (ClassNotFoundException e) {
            enabled = false;
        }
    }

    public void debug(String tag, String msg) {
        if (enabled) {
            LoggerHolder.logger.d(tag, msg);
        }
    }

    public void error(String tag, String msg) {
        if (enabled) {
            LoggerHolder.logger.e(tag, msg);
        }
    }

    public void errorWithThrowable(String tag, String msg, Throwable tr) {
        if (enabled) {
            LoggerHolder.logger.e(tag, msg, tr);
        }
    }

    public void info(String tag, String msg) {
        if (enabled) {
            LoggerHolder.logger.i(tag, msg);
        }
    }

    public void warn(String tag, String msg) {
        if (enabled) {
            LoggerHolder.logger.w(tag, msg);
        }
    }
}
