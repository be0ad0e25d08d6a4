/*
 * Formats and parses date strings with a caller-supplied pattern and locale, using java.time on
 * API 26 and later and SimpleDateFormat below it. A null format yields an empty string or null,
 * and a null locale falls back to the device default. Times move between epoch milliseconds and
 * local date-times through the system default zone. parseDate uses isDatePattern and
 * isSlashDatePattern to send date-only patterns to a LocalDate parse at local midnight, because a
 * LocalDateTime parse of a date-only pattern would fail for lack of a time.
 */
package com.huawei.fastapp.utils;

import android.os.Build;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class DateFormatter {
    private static final String TAG = "FastAppDateFormatter";
    public static String getCurrentDate(String format, Locale locale) {
        String text = "";
        if (format == null) {
            return text;
        }

        if (locale == null) {
            locale = Locale.getDefault();
        }

        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern(format, locale);
            LocalDateTime now = LocalDateTime.now();
            text =  now.format(formatter);
        } else {
            Date date = new Date();
            text = new SimpleDateFormat(format, locale).format(date);
        }

        FastLogUtils.d(TAG,"getCurrentDate :" + text);
        return text;
    }

    public static String formatTime(long time, String format, Locale locale) {
        String text = "";
        if (format == null) {
            return text;
        }

        if (locale == null) {
            locale = Locale.getDefault();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern(format, locale);
                // The epoch milliseconds are placed in the system default zone, so the same value
                // formats differently on devices set to other zones; on this branch a bad pattern
                // is logged and the empty string is returned.
                LocalDateTime dateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(time), ZoneId.systemDefault());
                text = dateTime.format(formatter);
            } catch (Exception ex) {
                FastLogUtils.e(TAG, "parseDate failed: " + ex.getMessage());
            }
        } else {
            text = new SimpleDateFormat(format, locale).format(new Date(time));
        }


        FastLogUtils.d(TAG,"parseDate : time :" + time + " timeString:" + text);
        return text;
    }

    /**
     * Returns null for a null format or any parse failure. On API 26+ a date-only format with
     * dashes or slashes is not used as a pattern. The text is parsed as an ISO date at local
     * midnight, so it needs a four-digit year and a two-digit month and day. Other date-only
     * formats are parsed as a year, month and day pattern at local midnight.
     */
    public static Date parseDate(String time, String format,Locale locale) {
        if (format == null) {
            return null;
        }

        if (locale == null) {
            locale = Locale.getDefault();
        }

        Date date = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                LocalDateTime dateTime;
                if (isDatePattern(format)) {
                    // Slashes become dashes in both the pattern and the text, so a yyyy/MM/dd
                    // format reaches the ISO branch below.
                    if (isSlashDatePattern(format)) {  // 斜杠
                        format = format.replace("/", "-");
                        time = time.replace("/", "-");
                    }
                    LocalDate localDate;
                    // Index 4 is the character after a four-letter year. A dash, as in yyyy-MM-dd,
                    // picks ISO_DATE. The plain yyyyMMdd has 'M' there, so it falls to the pattern
                    // branch, as does a format with another separator such as '.'.
                    if (format.charAt(4) == '-') {
                        localDate = LocalDate.parse(time, DateTimeFormatter.ISO_DATE);
                    } else {
                        // Upper-case Y and D and lower-case m are mapped to y, d and M because in
                        // java.time they mean week-based year, day-of-year and minute.
                        DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern(
                                format.replace('Y', 'y').replace('D', 'd').replace('m', 'M'), locale);
                        localDate = LocalDate.parse(time, dateFormatter);
                    }
                    dateTime = localDate.atStartOfDay();
                } else {
                    DateTimeFormatter formatter = DateTimeFormatter.ofPattern(format, locale);
                    dateTime = LocalDateTime.parse(time, formatter);
                }
                // The local date-time is pinned to the system default zone to get the instant the
                // Date holds.
                date = Date.from(Instant.from(dateTime.atZone(ZoneId.systemDefault())));
            } catch (Exception ex) {
                FastLogUtils.e(TAG, "parseString failed: " + ex.getMessage());
            }
        } else {
            // Below API 26 the format is used as given, with none of the date-only rewriting
            // above.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, locale);
            try {
                date = simpleDateFormat.parse(time);
            } catch(ParseException e) {
                FastLogUtils.e("ParseException");
            }
        }

        return date;
    }

    /**
     * True for yyyyMMdd in any letter case, or for four year letters, any one character, MM, any
     * one character and two day letters, with an optional final character.
     */
    public static boolean isDatePattern(String format) {
        String pattern1 = "yyyyMMdd";
        String pattern2 = "^[y,Y]{4}.M{2}.[d,D]{2}.?$";

        return pattern1.equalsIgnoreCase(format)
                || Pattern.matches(pattern2, format);
    }

    /**
     * Matches a four-letter year, MM and two day letters separated by slashes, such as yyyy/MM/dd.
     */
    public static boolean isSlashDatePattern(String format) {
        String pattern = "^[y,Y]{4}/M{2}/[d,D]{2}?$";
        return Pattern.matches(pattern, format);
    }
}
