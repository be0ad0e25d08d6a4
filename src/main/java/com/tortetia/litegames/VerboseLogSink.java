/*
 * Singleton sink that writes an entry to Android's verbose log only when its level is 1, and
 * silently drops entries at any other level.
 */
package com.tortetia.litegames;

import android.util.Log;

/**
 * Verbose LogSink
 */
public final class VerboseLogSink extends AbstractLogger {
    public static final VerboseLogSink INSTANCE = new VerboseLogSink();

    @Override
    protected void write(int logLevel, Thread currentThread, long currentTime, String tag, String msg, Throwable throwable) {
        if (logLevel == 1) {
            Log.v(tag, msg, throwable);
        }
    }
}
