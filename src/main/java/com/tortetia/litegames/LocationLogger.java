package com.tortetia.litegames;

import android.os.Process;

public class LocationLogger {
    /**
     * Both the global log switch and z must be true for the event to be recorded.
     */
    public static void logLocationEvent(String str, boolean z) {
        if (LogManager.getInstance().isLogEnabled() && z) {
            LogManager.getInstance().addLog(new LogEvent(str, "location"));
        }
    }

    public static void debug(String str, String str2, Throwable th) {
        if (LogManager.getInstance().isLogEnabled()) {
            LogManager.getInstance().addLog(new LogEvent("D", formatMessage(str, Process.myPid(), Process.myTid()), str2, th));
        }
    }

    public static void error(String str, String str2, Throwable th) {
        if (LogManager.getInstance().isLogEnabled()) {
            LogManager.getInstance().addLog(new LogEvent("E", formatMessage(str, Process.myPid(), Process.myTid()), str2, th));
        }
    }

    /**
     * Prefixes the tag with process and thread ids, for example pid 1234, tid 5678 and tag "Loc"
     * give "(1234|5678)Loc".
     */
    private static String formatMessage(String str, int i, int i2) {
        return "(" + i + "|" + i2 + ")" + str;
    }

    public static void info(String str, String str2, Throwable th) {
        if (LogManager.getInstance().isLogEnabled()) {
            LogManager.getInstance().addLog(new LogEvent("I", formatMessage(str, Process.myPid(), Process.myTid()), str2, th));
        }
    }

    public static void registerLogListener(LogListener logListener) {
        // A null listener is ignored.
        if (logListener != null) {
            LogManager.getInstance().addListener(logListener);
        }
    }

    public static void warn(String str, String str2, Throwable th) {
        if (LogManager.getInstance().isLogEnabled()) {
            LogManager.getInstance().addLog(new LogEvent("W", formatMessage(str, Process.myPid(), Process.myTid()), str2, th));
        }
    }
}
