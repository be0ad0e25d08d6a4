package com.tortetia.litegames;

import android.content.Context;
import android.util.Log;

/**
 * Writes log entries to logcat: the formatted line when there is one, else the bare message,
 * followed by the throwable's stack trace.
 */
public class ConsoleLogAppender implements LogAppender {
    /**
     * Logcat needs no set-up, so the configuration is not kept.
     */
    @Override
    public void init(Context context, LogConfig logConfig) {
    }

    @Override
    public void print(String line, int level, String tag, String msg, Throwable tr) {
        String text = line != null ? line : msg;
        if (tr != null) {
            text = (text == null ? "" : text + '\n') + Log.getStackTraceString(tr);
        }
        Log.println(level, tag == null ? "" : tag, text == null ? "" : text);
    }
}
