/*
 * Static logging front end that builds LogEvent entries and hands them to the LogManager singleton
 * while its global log switch is on. The debug, info, warn and error methods differ only in the
 * level letter (D, I, W, E). Each of them prefixes the tag with the current process and thread
 * ids.
 */
package com.tortetia.litegames;

import android.os.Process;

public class LocationLogger {
    /**
     * Both the global log switch and shouldLog must be true for the event to be recorded.
     */
    public static void logLocationEvent(String tag, boolean shouldLog) {
        if (LogManager.getInstance().isLogEnabled() && shouldLog) {
            LogManager.getInstance().addLog(new LogEvent(tag, "location"));
        }
    }

    /**
     * Message and throwable go into the event unchanged; only the tag is rewritten with the
     * prefix.
     */
    public static void debug(String tag, String msg, Throwable tr) {
        if (LogManager.getInstance().isLogEnabled()) {
            LogManager.getInstance().addLog(new LogEvent("D", formatMessage(tag, Process.myPid(), Process.myTid()), msg, tr));
        }
    }

    public static void error(String tag, String msg, Throwable tr) {
        if (LogManager.getInstance().isLogEnabled()) {
            LogManager.getInstance().addLog(new LogEvent("E", formatMessage(tag, Process.myPid(), Process.myTid()), msg, tr));
        }
    }

    /**
     * Example: tag "Gps", pid 1234 and tid 5678 give "(1234|5678)Gps".
     */
    private static String formatMessage(String tag, int pid, int tid) {
        return "(" + pid + "|" + tid + ")" + tag;
    }

    public static void info(String tag, String msg, Throwable tr) {
        if (LogManager.getInstance().isLogEnabled()) {
            LogManager.getInstance().addLog(new LogEvent("I", formatMessage(tag, Process.myPid(), Process.myTid()), msg, tr));
        }
    }

    /**
     * A null listener is ignored; registration does not depend on the log switch.
     */
    public static void registerLogListener(LogListener logListener) {
        if (logListener != null) {
            LogManager.getInstance().addListener(logListener);
        }
    }

    public static void warn(String tag, String msg, Throwable tr) {
        if (LogManager.getInstance().isLogEnabled()) {
            LogManager.getInstance().addLog(new LogEvent("W", formatMessage(tag, Process.myPid(), Process.myTid()), msg, tr));
        }
    }
}
