/*
 * Splits a UTC millisecond timestamp into GPS time: seconds since the GPS epoch, the count of
 * 1024-week cycles, the week within that cycle and the second within the week. The constructor
 * computes all of them once.
 */
package com.tortetia.litegames;

import java.util.Locale;

/**
 * GpsWeekTime
 */
public class GpsWeekTime {
    private int weekRound;
    private int weekNumber;
    private int weekSecond;
    private long gpsSeconds;

    /**
     * Construction
     *
     * @param utcMillis UTC时间
     */
    public GpsWeekTime(long utcMillis) {
        parseTimestamp(utcMillis);
    }

    private void parseTimestamp(long utcMillis) {
        final long gpsSeconds1970 = 315964800;
        final long leapSeconds = 18;
        final long secondsPerWeek = (24 * 3600) * 7;
        final long weekNumberPerRound = 1024;
        // Millis are truncated to seconds, shifted to the GPS epoch and moved ahead by the
        // leap-second offset. For example, 315964800000 ms gives gpsSeconds 18, week 0, cycle 0
        // and weekSecond 18.
        gpsSeconds = utcMillis / 1000 - gpsSeconds1970 + leapSeconds;
        // 一周中的第几秒(0 - 604800)
        weekSecond = (int) (gpsSeconds % secondsPerWeek);
        // 从1980年算起的周数
        int weekNumberFrom1980 = (int) (gpsSeconds / secondsPerWeek);
        // 从1980年算起的轮数
        weekNumber = weekNumberFrom1980 / (int) weekNumberPerRound;
        // 本轮的周数
        weekRound = weekNumberFrom1980 % (int) weekNumberPerRound;
    }

    /**
     * Returns the week within the current cycle (0-1023), which parseTimestamp stores in
     * weekRound.
     */
    public int getWeekNumber() {
        return weekRound;
    }

    /**
     * Returns the number of completed 1024-week cycles, held in the weekNumber field.
     */
    public int getWeekRound() {
        return weekNumber;
    }

    public long getGpsSeconds() {
        return gpsSeconds;
    }

    /**
     * Get how many seconds have passed in the current week
     *
     * @return int value, unit: Seconds
     */
    public int getWeekSecond() {
        return weekSecond;
    }

    /**
     * Get the starting second of day of week
     *
     * @return 0 - 86400 * 6
     */
    public int getDayStartSecond() {
        final int secondsPerDay = 86400;
        // Integer division floors to the start of the current day. For example, weekSecond 100000
        // gives 86400.
        return weekSecond / secondsPerDay * secondsPerDay;
    }

    @Override
    public String toString() {
        return String.format(Locale.ENGLISH, "weekRound: %d weekNumber = %d weekSecond: %d",
            weekNumber, weekRound, weekSecond);
    }
}
