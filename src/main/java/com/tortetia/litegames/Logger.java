/*
 * Abstract base whose level methods map onto Android Log priorities and pass tag, message and
 * optional throwable to the shared TagLogger. Subclasses only choose the domain and level given to
 * the constructor.
 */
package com.tortetia.litegames;

import android.util.Log;

/**
 * Forwards each level method to one TagLogger for a fixed domain and stack offset.
 */
public abstract class Logger {

    private final TagLogger delegate;

    /**
     * Both arguments go unchanged to the TagLogger.
     */
    protected Logger(String domain, int level) {
        this.delegate = new TagLogger(domain, level);
    }

    /**
     * The answer comes from the delegate for the given priority value.
     */
    public boolean isLoggable(int levelValue) {
        return delegate.isLoggable(levelValue);
    }

    /**
     * Each level pair differs only in whether a throwable is forwarded.
     */
    public void w(String tag, String msg) {
        delegate.log(Log.WARN, tag, msg);
    }

    public void w(String tag, String msg, Throwable error) {
        delegate.logWithThrowable(Log.WARN, tag, msg, error);
    }

    /**
     * Logs only the throwable, passing an empty message.
     */
    public void w(String tag, Throwable error) {
        delegate.logWithThrowable(Log.WARN, tag, "", error);
    }

    public void i(String tag, String msg) {
        delegate.log(Log.INFO, tag, msg);
    }

    public void i(String tag, String msg, Throwable error) {
        delegate.logWithThrowable(Log.INFO, tag, msg, error);
    }

    public void e(String tag, String msg) {
        delegate.log(Log.ERROR, tag, msg);
    }

    public void e(String tag, String msg, Throwable error) {
        delegate.logWithThrowable(Log.ERROR, tag, msg, error);
    }

    /**
     * Logs at Log.DEBUG, the same priority as d.
     */
    public void v(String tag, String msg) {
        delegate.log(Log.DEBUG, tag, msg);
    }

    public void v(String tag, String msg, Throwable error) {
        delegate.logWithThrowable(Log.DEBUG, tag, msg, error);
    }

    public void d(String tag, String msg) {
        delegate.log(Log.DEBUG, tag, msg);
    }

    public void d(String tag, String msg, Throwable error) {
        delegate.logWithThrowable(Log.DEBUG, tag, msg, error);
    }

    /**
     * Receives each log call with its priority, tag, message and throwable.
     */
    public interface Printer {
        void log(int priority, String tag, String message, Throwable throwable);
    }
}
