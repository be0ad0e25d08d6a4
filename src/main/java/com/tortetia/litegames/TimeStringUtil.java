/*
 * Formats a millisecond duration as total minutes and seconds.
 */
package com.tortetia.litegames;

import java.util.Formatter;

public class TimeStringUtil {
    private static final long TIME_UNSET = -9223372036854775807L;

    public static String formatDuration(StringBuilder formatBuilder,
                                        Formatter formatter, long timeMs) {
        if (timeMs == TIME_UNSET) {
            timeMs = 0;
        }
        if (timeMs < 0) {
            TimeLogHolder.INSTANCE.e("TimeUtil", "check the time if the value is reasonable");
        }
        // Rounds to the nearest second and folds hours into minutes: 3725400 ms gives 3725 s, so
        // "62:05". A negative value is only logged, not clamped.
        long totalSeconds = (timeMs + 500L) / 1000L;
        long seconds = totalSeconds % 60L;
        long minutes = totalSeconds / 60L % 60L + (totalSeconds / 3600L * 60L);
        formatBuilder.setLength(0);
        return formatter.format("%02d:%02d", minutes, seconds).toString();
    }
}
