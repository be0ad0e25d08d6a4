/*
 * Singleton that forwards error, info and warning messages to ServiceVerifyKit.instance. It does
 * so only when a class with the given name was found at construction; otherwise every log call
 * does nothing.
 */
package com.tortetia.litegames;

public class LogWrapper {
    public static final LogWrapper INSTANCE = new LogWrapper();
    private boolean loggerAvailable;

    private LogWrapper() {
        try {
            // The lookup runs once, when INSTANCE is created during class initialization, so
            // loggerAvailable stays fixed for the life of the class.
            Class.forName("com.tortetia.litegames.wh0");
            loggerAvailable = true;
        } catch (ClassNotFoundException e) {
            loggerAvailable = false;
        }
    }

    public void logError(String tag, String msg) {
        if (loggerAvailable) {
            ServiceVerifyKit.instance.e(tag, msg);
        }

    }

    public void logErrorWithThrowable(String tag, String msg, Throwable thr) {
        if (loggerAvailable) {
            ServiceVerifyKit.instance.e(tag, msg, thr);
        }

    }

    public void logInfo(String tag, String msg) {
        if (loggerAvailable) {
            ServiceVerifyKit.instance.i(tag, msg);
        }

    }

    public void logWarn(String tag, String msg) {
        if (loggerAvailable) {
            ServiceVerifyKit.instance.w(tag, msg);
        }

    }
}
