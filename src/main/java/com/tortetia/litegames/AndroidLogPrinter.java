/*
 * Forwards each log call to Android's Log.println, adding the throwable's stack trace on a new
 * line when one is given.
 */
package com.tortetia.litegames;

import android.util.Log;

public final class AndroidLogPrinter implements Logger.Printer {
    @Override
    public void log(final int level, final String tag, final String msg, Throwable tr) {
        final String log = tr == null ? msg : msg + "\n" + Log.getStackTraceString(tr);
        Log.println(level, tag, log);
    }
}
