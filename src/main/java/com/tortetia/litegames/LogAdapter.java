/*
 * Adapts the LogAppender interface onto the static Logger4 calls by mapping Android log priorities
 * to Logger4 levels. init does nothing, so no setup is needed before print.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.util.Log;

/**
 * Forwards LogAppender output to Logger4. The line and tr arguments are not passed on.
 */
public class LogAdapter implements LogAppender {
    public LogAdapter() {
    }

    @Override
    public void init(Context context, LogConfig logConfig) {

    }

    @Override
    public void print(String line, int level, String tag, String msg, Throwable tr) {
        // A null tag becomes "" so Logger4 always gets a non-null tag.
        if (tag == null) {
            tag = "";
        }
        // A null message drops the whole entry.
        if (msg == null) {
            return;
        }
        switch (level) {
            // VERBOSE is folded into debug output.
            case Log.VERBOSE:
            case Log.DEBUG:
                Logger4.debug(tag, msg);
                break;
            case Log.INFO:
                Logger4.info(tag, msg);
                break;
            case Log.WARN:
                Logger4.warn(tag, msg);
                break;
            case Log.ERROR:
                Logger4.error(tag, msg);
                break;
            // Any other priority, such as Log.ASSERT, is dropped silently.
            default:
                //ignore
                break;
        }
    }
}
