/*
 * Collects a log message in a buffer and renders it behind a header of capture time, level letter
 * and tag. The timestamp is fixed at construction, so the header shows when the builder was
 * created, not when it is formatted. toString joins header and message, while buildHeader and
 * getContent give the two parts separately.
 */
package com.tortetia.litegames;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * This is a utility class to build log contents.
 */
final class LogBuilder {

    private final StringBuilder buffer = new StringBuilder();

    /**
     * Default tag, kept when the constructor receives null.
     */
    private String tag = "Location";

    private int level = 0;

    private long timestamp = 0L;

    private boolean mainProcess;

    LogBuilder(int level, String tag, boolean isMainProcess) {
        this.level = level;

        if (tag != null) {
            this.tag = tag;
        }

        this.timestamp = System.currentTimeMillis();

        this.mainProcess = isMainProcess;
    }

    private StringBuilder formatHeader(StringBuilder result) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
        String timestampString = dateFormat.format(this.timestamp);
        result.append('[');
        result.append(timestampString);
        result.append(' ');
        // Levels other than DEBUG, INFO, WARN and ERROR print as their number; for example,
        // Log.VERBOSE becomes "2".
        switch (level) {
            case Log.DEBUG:
                result.append("D");
                break;
            case Log.INFO:
                result.append("I");
                break;
            case Log.WARN:
                result.append("W");
                break;
            case Log.ERROR:
                result.append("E");
                break;
            default:
                result.append(String.valueOf(level));
                break;
        }
        result.append('/');
        result.append(this.tag);
        result.append(']');
        // Entries built with isMainProcess false get an extra "[m]" after the header, giving
        // something like "[<time> I/Location][m]".
        if (!this.mainProcess) {
            result.append("[m]");
        }
        return result;
    }

    public String buildHeader() {
        StringBuilder builder = new StringBuilder();
        formatHeader(builder);
        return builder.toString();
    }

    public <T> LogBuilder append(T object) {
        this.buffer.append(object);
        return this;
    }

    public LogBuilder appendStackTrace(Throwable throwable) {
        this.buffer.append('\n');
        String stackTrace = Log.getStackTraceString(throwable);
        this.buffer.append(stackTrace);
        return this;
    }

    public String getContent() {
        // The leading space matches the separator that toString puts between header and message.
        return " " + this.buffer.toString();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        formatHeader(builder);
        builder.append(' ');
        return builder.append(this.buffer.toString()).toString();
    }

}
