/*
 * Converts between date-time strings and epoch milliseconds with java.time, using the locale held
 * by the instance and a zone resolved on each call from an optional id. string2Timestamp takes
 * either a date-only path, which lands on midnight in the zone, or a full date-time path;
 * timestamp2String formats the instant as a local date-time in the zone. Neither method throws:
 * failures are logged and become -1 or the pattern itself.
 */
package com.huawei.fastapp.utils.dateformat;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.fastapp.utils.FastAppDateFormatter;
import com.huawei.fastapp.utils.FastLogUtils;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/**
 * a date formatter using DateTimeFormatter
 */
public class DateTimeFormatterImpl implements IBaseDateFormat {

    /**
     * Locale passed to every pattern-based formatter; each call builds its formatter from it, so a
     * change made through setLocale applies from the next call on.
     */
    private Locale locale;

    @SuppressLint("NewApi")
    public DateTimeFormatterImpl(Locale locale) {
        this.locale = locale;
    }

    /**
     * A null or empty id means the device's default zone; an id that ZoneId.of cannot resolve
     * throws, and both conversion methods catch that.
     */
    @SuppressLint("NewApi")
    private ZoneId resolveZoneId(String timeZoneId) {
        return TextUtils.isEmpty(timeZoneId) ? ZoneId.systemDefault() : ZoneId.of(timeZoneId);
    }

    @Override
    public void setLocale(Locale locale) {
        if (!this.locale.equals(locale)) {
            this.locale = locale;
        }
    }

    @SuppressLint("NewApi")
    @Override
    public long string2Timestamp(String datePattern, String dateTime, String tzId) {
        // Stays -1 unless a parse succeeds, so any exception thrown below, including one from a
        // bad pattern or zone id, yields -1.
        long timeMillis = INVALID_TIMESTAMP;

        try {
            if (FastAppDateFormatter.isDatePattern(datePattern)) {
                // Date-only input with dashes or slashes is read with ISO_DATE, so slashes become
                // dashes first; for example "2017/12/03" becomes "2017-12-03". Other date-only
                // patterns are read as a year, month and day pattern.
                if (FastAppDateFormatter.isSlashDatePattern(datePattern)) {
                    datePattern = datePattern.replace("/", "-");
                    dateTime = dateTime.replace("/", "-");
                }

                LocalDate localDate;
                // Index 4 is the separator after a four-letter year, as in "yyyy-MM-dd"; otherwise
                // the pattern's letters are normalized, e.g. "YYYYmmDD" becomes "yyyyMMdd".
                if (datePattern.charAt(4) == '-') {
                    localDate = LocalDate.parse(dateTime, DateTimeFormatter.ISO_DATE);
                } else {
                    localDate = LocalDate.parse(dateTime, DateTimeFormatter.ofPattern(
                        datePattern.replace('Y', 'y').replace('D', 'd').replace('m', 'M'), locale));
                }
                // Date-only input becomes midnight in the zone: "2017-12-03" with tzId "UTC" gives
                // 1512259200000.
                timeMillis = localDate.atStartOfDay().atZone(resolveZoneId(tzId)).toInstant().toEpochMilli();
            } else {
                LocalDateTime localDateTime =
                    LocalDateTime.parse(dateTime, DateTimeFormatter.ofPattern(datePattern, locale));
                ZonedDateTime zonedDateTime = localDateTime.atZone(resolveZoneId(tzId));
                timeMillis = zonedDateTime.toInstant().toEpochMilli();
            }

            FastLogUtils.d(TAG, "string2Timestamp : time :" + dateTime + " timeMillis:" + timeMillis);
        } catch (Exception e) {
            String errMsg = "string2Timestamp failed: " + e.getMessage();
            FastLogUtils.e(TAG, errMsg);
            FastLogUtils.print2Ide(Log.ERROR, errMsg);
        }

        return timeMillis;
    }

    @SuppressLint("NewApi")
    @Override
    public String timestamp2String(String datePattern, long timestamp, String tzId) {
        String timeString;
        try {
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern(datePattern, this.locale);
            // The value is formatted as a LocalDateTime, so pattern letters that need a zone or
            // offset throw, and the pattern itself is then returned.
            timeString = LocalDateTime.ofInstant(Instant.ofEpochMilli(timestamp), resolveZoneId(tzId)).format(formatter);
            FastLogUtils.d(TAG, "timestamp2String : time :" + timestamp + " timeString:" + timeString);
        } catch (Exception e) {
            String errMsg = "timestamp2String failed: " + e.getMessage();
            FastLogUtils.e(TAG, errMsg);
            FastLogUtils.print2Ide(Log.ERROR, errMsg);
            timeString = datePattern;
        }

        return timeString;
    }
}
