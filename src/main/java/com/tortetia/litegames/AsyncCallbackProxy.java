/*
 * Wraps a LogDelegate2 so that each log and init call is handed to a private single-thread
 * executor and runs there in call order, and callers return without waiting. An init issued before
 * a log therefore reaches the delegate first, and exceptions from the delegate arise on the
 * executor thread, not in the caller.
 */
package com.tortetia.litegames;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class AsyncCallbackProxy implements LogDelegate2 {
    private final Executor executor = Executors.newSingleThreadExecutor();
    private final LogDelegate2 delegate;

    public AsyncCallbackProxy(LogDelegate2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public void log(final String value, final int i, final String value2, final String value3, final Throwable th) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                delegate.log(value, i, value2, value3, th);
            }
        });
    }

    @Override
    public void init(final Context context, final ChannelConfig channelConfig) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                delegate.init(context, channelConfig);
            }
        });
    }
}
