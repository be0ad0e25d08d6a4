/*
 * Decorates a LogAppender by forwarding init and print unchanged to the wrapped one; a subclass
 * can override either method to change logging around that delegation.
 */
package com.tortetia.litegames;

import android.content.Context;

/**
 * Hands every call on to the appender that it wraps.
 */
public class WrappedLogAppender implements LogAppender {
    private final LogAppender appender;

    public WrappedLogAppender(LogAppender appender) {
        this.appender = appender;
    }

    @Override
    public void init(Context context, LogConfig logConfig) {
        appender.init(context, logConfig);
    }

    @Override
    public void print(String line, int level, String tag, String msg, Throwable tr) {
        appender.print(line, level, tag, msg, tr);
    }
}
