package com.tortetia.litegames;

import android.content.Context;

/**
 * One output of {@link LogManager}: the console, a file and the like.
 */
public interface LogAppender {
    /**
     * Called once when the manager is initialised with the configuration that holds this appender.
     */
    void init(Context context, LogConfig logConfig);

    /**
     * Writes one entry. line is the formatted record, or null when formatting is off.
     */
    void print(String line, int level, String tag, String msg, Throwable tr);
}
