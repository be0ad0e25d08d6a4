package com.tortetia.litegames;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

public final class Logger4 {

    /**
     * Log appender
     */
    public final static LogAppender nullLogger = new ConsoleLogAppender();

    /**
     * Log appender
     */
    public final static LogAppender consoleLogger = new WrappedLogAppender(new DefaultLogAppender());

    /**
     * All level methods share this one TagLogger and differ only in the android.util.Log priority
     * passed.
     */
    private static final TagLogger baseLogger = new TagLogger("", 0);

    /**
     * Logs a message at DEBUG level.
     *
     * @param tag Tag you use
     * @param msg Log information
     */
    public static void debug(String tag, String msg) {
        baseLogger.log(Log.DEBUG, tag, msg);
    }

    /**
     * Logs a message at ERROR level.
     *
     * @param tag Tag you use
     * @param msg Log information
     */
    public static void error(String tag, String msg) {
        baseLogger.log(Log.ERROR, tag, msg);
    }

    /**
     * Logs a message with its throwable at ERROR level.
     *
     * @param tag Tag you use
     * @param msg Log information
     * @param throwable Cause to log with the message
     */
    public static void error(String tag, String msg, Throwable throwable) {
        baseLogger.logWithThrowable(Log.ERROR, tag, msg, throwable);
    }

    /**
     * Logs a message at INFO level.
     *
     * @param tag Tag you use
     * @param msg Log information
     */
    public static void info(String tag, String msg) {
        baseLogger.log(Log.INFO, tag, msg);
    }

    /**
     * Whether DEBUG messages are written, so callers can skip building them.
     */
    public static boolean isDebugEnabled() {
        return baseLogger.isLoggable(Log.DEBUG);
    }

    public static void init(@NonNull Context context, @NonNull LogConfig logConfig) {
        // Configuration is held by the LogManager singleton, not by this class.
        LogManager.getInstance().init(context, logConfig);
    }

    /**
     * Logs a message at WARN level.
     *
     * @param tag Tag you use
     * @param msg Log information
     */
    public static void warn(String tag, String msg) {
        baseLogger.log(Log.WARN, tag, msg);
    }
}
