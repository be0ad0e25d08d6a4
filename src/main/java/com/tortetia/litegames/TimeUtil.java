package com.tortetia.litegames;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Utility class for time operations.
 */
public class TimeUtil {
    /**
     * The current wall-clock time in milliseconds, stamped on package bundles when they are built.
     */
    public static long currentTimestamp() {
        return System.currentTimeMillis();
    }

    /**
     * Truncates the given timestamp to the beginning of the day.
     * @param millSec the timestamp in milliseconds
     * @return the truncated timestamp
     */
    public static long truncateToDay(Long millSec) {
        // Null and non-positive inputs both return 0 with the same warning.
        if (millSec == null || millSec <= 0) {
            AppLogger2.logWarning("TimeUtil", "millSec is null");
            return 0;
        }
        String simpleFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(simpleFormat);
        // Formatting then reparsing drops the time of day in the default time zone: 15:30 local
        // becomes that day's 00:00 local.
        String dateString = sdf.format(new Date(millSec));
        Date dateTime = parseDate(dateString, simpleFormat);
        if (dateTime == null) {
            AppLogger2.logWarning("TimeUtil", "dateTime is null");
            return 0;
        }
        return dateTime.getTime();
    }

    /**
     * Parses a date string using the given format.
     * @param dateString the date string to parse
     * @param format the format to use for parsing
     * @return the parsed date or null if parsing failed
     */
    public static Date parseDate(String dateString, String format) {
        Date date;
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            // A ParseException yields null; a new formatter per call means none is shared between
            // threads.
            date = sdf.parse(dateString);
        } catch (ParseException e) {
            AppLogger2.logError("TimeUtil", "Date Parse Error: " + dateString);
            date = null;
        }
        return date;
    }
}
