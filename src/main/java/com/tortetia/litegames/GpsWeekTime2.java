/*
 * Converts a Unix time in milliseconds into GPS time fields once, in the constructor, and exposes
 * them read-only. The week number is kept modulo 1024, and the count of completed 1024-week cycles
 * is stored separately.
 */
package com.tortetia.litegames;

import java.util.Locale;

public class GpsWeekTime2 {
    private int weekNumber;
    private int weekCycle;//week round
    private long gpsSeconds;
    private int weekSecond;

    public GpsWeekTime2(long time) {
        computeFields(time);
    }

    private void computeFields(long time) {
        // Unix milliseconds to GPS seconds: the GPS epoch is 315964800 Unix seconds, plus 18 leap seconds
        long ltmp = time / 1000 - 315964800 + 18;
        gpsSeconds = ltmp;
        // E.g. a time of 315964800000 ms gives ltmp 18, so weekSecond is 18 and weekNumber and
        // weekCycle are 0. Times before the GPS epoch give negative fields, because Java division
        // truncates toward zero.
        weekSecond = (int) (ltmp % 604800);
        weekNumber = (int) (ltmp / 604800);
        // GPS week numbers roll over every 1024 weeks
        weekCycle = weekNumber / 1024;
        weekNumber = weekNumber % 1024;
    }

    public int getWeekNumber() {
        return weekNumber;
    }

    public int getWeekCycle() {
        return weekCycle;
    }

    public long getGpsSeconds() {
        return gpsSeconds;
    }

    public int getWeekSecond() {
        return weekSecond;
    }

    public int getDayStartSecond() {
        // Truncates to the first second of the current day within the week, e.g. a weekSecond of
        // 90000 gives 86400.
        return weekSecond / 86400 * 86400;
    }

    @Override
    public String toString() {
        return String.format(Locale.ENGLISH, "weekRound: %d weekNumber = %d weekSecond: %d",
                weekCycle, weekNumber, weekSecond);
    }
}
