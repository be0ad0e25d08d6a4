/*
 * Formats epoch milliseconds and the current time with java.time patterns, reformats
 * dash-separated dates, and parses strings into Date values in the system default zone.
 * parseToDate uses the regex checks to choose date-only, time-only or full date-time parsing. Most
 * failures are logged and give "" or null, but getCurrentDate and getCurrentDateValue let pattern
 * and number errors reach the caller.
 */
package com.huawei.fastapp.utils;

import android.text.TextUtils;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class FastAppDateFormatter {
    /**
     * Single M and d accept one- or two-digit month and day fields.
     */
    private static final String DASH_DATE_PATTERN = "yyyy-M-d";

    /**
     * Four y or Y, then "/MM/" and two d or D; the reluctant quantifier {2}? still matches exactly
     * two characters.
     */
    private static final String SLASH_DATE_REGEX = "^[y,Y]{4}/M{2}/[d,D]{2}?$";

    /**
     * The dots match any single separator character, and an optional final character may follow
     * the day field.
     */
    private static final String DATE_FORMAT_REGEX = "^[y,Y]{4}.M{2}.[d,D]{2}.?$";

    /**
     * Two hour letters of either case, a colon and two minute letters of either case.
     */
    private static final String TIME_FORMAT_REGEX = "^[h,H]{2}:[m,M]{2}?$";

    /**
     * Compared case-insensitively in isDatePattern.
     */
    private static final String COMPACT_DATE_PATTERN = "yyyyMMdd";

    private static final String TAG = "FastAppDateFormatter";

    public static boolean isSlashDatePattern(String pattern) {
        return Pattern.matches(SLASH_DATE_REGEX, pattern);
    }

    public static boolean isDatePattern(String pattern) {
        return COMPACT_DATE_PATTERN.equalsIgnoreCase(pattern) || Pattern.matches(DATE_FORMAT_REGEX, pattern);
    }

    public static boolean isTimePattern(String pattern) {
        return Pattern.matches(TIME_FORMAT_REGEX, pattern);
    }

    public static String formatMillis(long time, String dataPattern, Locale locale) {
        if (dataPattern == null) {
            return "";
        }

        locale = locale == null ? Locale.getDefault() : locale;
        String dateString = "";
        try {
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern(dataPattern, locale);
            // The millisecond value is read in the system default zone; an invalid pattern, or a
            // pattern needing a field LocalDateTime lacks such as a zone name, is caught and gives
            // "".
            dateString = LocalDateTime.ofInstant(Instant.ofEpochMilli(time),
                    ZoneId.systemDefault()).format(formatter);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "parseDate failed: " + e.getMessage());
        }

        FastLogUtils.d(TAG, "parseDate : time :" + time + " timeString:" + dateString);
        return dateString;
    }

    public static long getCurrentDateValue(String dataPattern, Locale locale) {
        String dateString = getCurrentDate(dataPattern, locale);
        // Throws NumberFormatException when the formatted text is not a plain integer, including
        // the "" returned for a null pattern; "yyyyMMdd" gives an eight-digit number.
        return Long.parseLong(dateString);
    }

    public static String getCurrentDate(String dataPattern, Locale locale) {
        if (dataPattern == null) {
            return "";
        }

        locale = locale == null ? Locale.getDefault() : locale;
        // An invalid pattern throws IllegalArgumentException here, which is not caught.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(dataPattern, locale);
        LocalDateTime localDateTime = LocalDateTime.now();
        String dateString = localDateTime.format(formatter);
        FastLogUtils.d(TAG, "getCurrentDate :" + dateString);
        return dateString;
    }


    public static String reformatDate(String date, String newFormat, Locale locale) {
        if (TextUtils.isEmpty(newFormat)) {
            return "";
        }
        locale = locale == null ? Locale.getDefault() : locale;
        String dateString = "";
        try {
            DateTimeFormatter dateFormat = DateTimeFormatter.ofPattern(DASH_DATE_PATTERN, locale);
            // The input is trimmed and must match yyyy-M-d. Only DateTimeParseException is caught,
            // so an invalid newFormat or a null date still propagates.
            LocalDate localDateTime = LocalDate.parse(date.trim(), dateFormat);
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern(newFormat, locale);
            dateString = localDateTime.format(formatter);
        } catch (DateTimeParseException e) {
            FastLogUtils.e(TAG, "parseDate failed: " + e.getMessage());
        }

        FastLogUtils.d(TAG, "parseDate : date :" + date + " dateString:" + dateString);
        return dateString;
    }


    public static Date parseToDate(String dateString, String pattern, Locale locale) {
        if (pattern == null) {
            return null;
        }

        locale = locale == null ? Locale.getDefault() : locale;
        Date result = null;
        try {
            LocalDateTime parsedDateTime;
            // A date pattern with dashes or slashes only chooses this branch. The input itself is
            // parsed as an ISO date, after slashes are turned into dashes for the slash form. Other
            // date patterns are parsed as a year, month and day pattern.
            if (FastAppDateFormatter.isDatePattern(pattern)) {
                if (FastAppDateFormatter.isSlashDatePattern(pattern)) {
                    // Both the pattern and the input are changed, so the separator check below
                    // sees '-'.
                    pattern = pattern.replace("/", "-");
                    dateString = dateString.replace("/", "-");
                }

                LocalDate localDate;
                // The fifth character is the first separator. A '-' there means parsing with
                // ISO_DATE, which needs two-digit month and day. Any other character, such as the
                // 'M' of "yyyyMMdd", means parsing with the pattern after Y, D and m are mapped to
                // y, d and M, because java.time reads Y as week-based year, D as day of year and m
                // as minute.
                if (pattern.charAt(4) == '-') {
                    localDate = LocalDate.parse(dateString, DateTimeFormatter.ISO_DATE);
                } else {
                    localDate = LocalDate.parse(dateString, DateTimeFormatter.ofPattern(
                            pattern.replace('Y', 'y').replace('D', 'd').replace('m', 'M'), locale));
                }
                // A date-only input becomes midnight on that day.
                parsedDateTime = localDate.atStartOfDay();
            } else if (FastAppDateFormatter.isTimePattern(pattern)) {
                // h becomes H, so the hour is read on the 24-hour clock; the result is placed on
                // today's date.
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern(pattern.replace('h', 'H'));
                LocalTime localTime = LocalTime.parse(dateString, formatter);
                parsedDateTime = LocalDateTime.of(LocalDate.now(), localTime);
            } else {
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern(pattern, locale);
                // Any other pattern must give both a date and a time, or the parse fails and the
                // method returns null.
                parsedDateTime = LocalDateTime.parse(dateString, formatter);
            }

            // The local value is read in the system default zone; in a daylight-saving gap atZone
            // moves it forward by the length of the gap.
            ZonedDateTime zonedDateTime = parsedDateTime.atZone(ZoneId.systemDefault());
            Instant instant = zonedDateTime.toInstant();
            result = Date.from(instant);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "parseString failed: " + e.getMessage());
        }

        return result;
    }

}
