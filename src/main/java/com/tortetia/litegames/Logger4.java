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
    public final static LogAppender consoleLogger = new WrappedLogAppender(new ConsoleLogAppender());

    /**
     * All level methods share this one TagLogger and differ only in the android.util.Log priority
     * passed. setTag replaces it with one under the new tag.
     */
    private static volatile TagLogger baseLogger = new TagLogger("", 0);

    /**
     * Once set, every message goes to this printer instead of the TagLogger.
     */
    private static volatile Logger.Printer logAdapter;

    private static void print(int level, String tag, String msg, Throwable throwable) {
        Logger.Printer printer = logAdapter;
        if (printer != null) {
            printer.log(level, tag, msg, throwable);
        } else if (throwable != null) {
            baseLogger.logWithThrowable(level, tag, msg, throwable);
        } else {
            baseLogger.log(level, tag, msg);
        }
    }

    /**
     * Logs a message at DEBUG level.
     *
     * @param tag Tag you use
     * @param msg Log information
     */
    public static void debug(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    /**
     * Logs a message at ERROR level.
     *
     * @param tag Tag you use
     * @param msg Log information
     */
    public static void error(String tag, String msg) {
        print(Log.ERROR, tag, msg, null);
    }

    /**
     * Logs a message with its throwable at ERROR level.
     *
     * @param tag Tag you use
     * @param msg Log information
     * @param throwable Cause to log with the message
     */
    public static void error(String tag, String msg, Throwable throwable) {
        print(Log.ERROR, tag, msg, throwable);
    }

    /**
     * Logs a message at INFO level.
     *
     * @param tag Tag you use
     * @param msg Log information
     */
    public static void info(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    /**
     * Whether messages of this android.util.Log priority are written.
     */
    public static boolean isLoggable(int level) {
        return baseLogger.isLoggable(level);
    }

    /**
     * Messages are written under this tag from now on, as "tag/callerTag".
     */
    public static void setTag(String tag) {
        baseLogger = new TagLogger(tag, 0);
    }

    public static void setLogAdapter(Logger.Printer adapter) {
        logAdapter = adapter;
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
        print(Log.WARN, tag, msg, null);
    }
}
