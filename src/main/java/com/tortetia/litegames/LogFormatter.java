/*
 * Formats one log entry as text: a level letter, the local date and time with zero-padded
 * milliseconds, the thread name and tag in brackets, the message and a newline. When a throwable
 * is given, a marker line and its stack trace follow. A shared instance is exposed as a static
 * field, and the class keeps no other state, so one formatter serves every caller.
 */
package com.tortetia.litegames;

import android.text.format.Time;
import android.util.Log;

/**
 * Default log formatter.
 */
public final class LogFormatter {
    /**
     * Log format:
     * 1 line. Level/Time [Thread][Tag] Log message
     * 2 line. Exception object, if any.
     * <p>
     * V - verbose
     * D - debug
     * I - info
     * W - warning
     * E - error
     * A - assert
     */

    public static final LogFormatter instance = new LogFormatter();

    public String formatLog(final int level, final Thread thread,
                            final long time, final String tag,
                            final String message, final Throwable throwable) {
        // The remainder by 1000 is the millisecond part: a time of 5042 gives 42, which the
        // padding below prints as "042" so the field is always three digits for non-negative
        // times.
        long millis = time % 1000L;
        Time time1 = new Time();
        time1.set(time);
        final StringBuilder sb = new StringBuilder();
        sb.append(getLevelTag(level));
        sb.append('/');
        sb.append(time1.format("%Y-%m-%d %H:%M:%S"));
        sb.append('.');

        if (millis < 10L) {
            sb.append("00");
        } else if (millis < 100L) {
            sb.append('0');
        }
        sb.append(millis);
        sb.append(' ');
        sb.append('[');
        // A null thread prints "N/A" instead of a name, so callers may format entries that have no
        // thread.
        sb.append(thread == null ? "N/A" : thread.getName());
        sb.append(']');
        sb.append('[');
        sb.append(tag);
        sb.append(']');

        sb.append(' ');
        sb.append(message);

        sb.append('\n');
        if (throwable != null) {
            sb.append("* Exception : \n");
            sb.append(Log.getStackTraceString(throwable));
            sb.append('\n');
        }
        return sb.toString();
    }

    /**
     * Levels are single bits 1, 2, 4, 8, 16 and 32, mapping to V, D, I, W, E and A; any other
     * value, such as 0 or a combination like 3, gives "-".
     */
    public final String getLevelTag(final int level) {
        String levelDescripton;
        switch (level) {
            case 4:
                levelDescripton = "I";
                break;
            case 8:
                levelDescripton = "W";
                break;
            case 16:
                levelDescripton = "E";
                break;
            case 32:
                levelDescripton = "A";
                break;
            case 1:
                levelDescripton = "V";
                break;
            case 2:
                levelDescripton = "D";
                break;
            default:
                levelDescripton = "-";
                break;

        }
        return levelDescripton;
    }
}
