/*
 * Static logging entry points that forward calls, with tag, message and flag arguments unchanged,
 * to one shared LogDelegate, so callers need no instance.
 */
package com.tortetia.litegames;

/**
 * 日志外观，将调用转发给日志代理。<br>
 */
public class LogFacade2 {
    /**
     * Declared as TypedCallback, but each forwarding method casts it to LogDelegate, so it must
     * hold a LogDelegate; the only assignment shown is this initializer.
     */
    private static TypedCallback delegate = new LogDelegate();

    public static void logTrace(String tag, String message) {
    }

    public static void logEvent(String tag, ComponentMarker marker, boolean value) {
        ((LogDelegate) delegate).logEvent(tag, marker, value);
    }

    public static void logInfo(String tag, String message) {
        ((LogDelegate) delegate).logInfo(tag, message);
    }

    public static void logError(String tag, String message, Throwable throwable) {
        ((LogDelegate) delegate).logError(tag, message, throwable);
    }

    public static void logFlagged(String tag, String message, boolean flag) {
        ((LogDelegate) delegate).logFlagged(tag, message, flag);
    }

    public static void logWarning(String tag, String message) {
        ((LogDelegate) delegate).logWarning(tag, message);
    }

    public static void logConditional(String tag, String message, boolean condition) {
        ((LogDelegate) delegate).logConditional(tag, message, condition);
    }


    public static void logDebug(String tag, String message) {
        ((LogDelegate) delegate).logDebug(tag, message);
    }
}
