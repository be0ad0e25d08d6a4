/*
 * Implements the same string and epoch-millisecond conversions with SimpleDateFormat, keeping one
 * formatter per thread because a SimpleDateFormat instance is not thread-safe. Each call fetches
 * the calling thread's formatter, sets the zone and then applies the requested pattern, so no
 * pattern or zone carries over between calls. Parse and pattern failures are logged and become -1
 * or the pattern string.
 */
package com.huawei.fastapp.utils.dateformat;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.huawei.fastapp.utils.FastLogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * implements DateFormatter based on SimpleDateFormat
 */
public class SimpleDateFormatImpl implements IBaseDateFormat {
    /**
     * Each thread's formatter is built lazily from the locale that is current at that thread's
     * first use.
     */
    private final ThreadLocal<SimpleDateFormat> formatters;
    private Locale locale;

    public SimpleDateFormatImpl(final Locale locale) {
        this.locale = locale;
        formatters = new ThreadLocal<SimpleDateFormat>() {
            @Override
            protected SimpleDateFormat initialValue() {
                return new SimpleDateFormat(DEFAULT_PATTERN, SimpleDateFormatImpl.this.locale);
            }
        };
    }

    private SimpleDateFormat getFormatter() {
        SimpleDateFormat formatter = formatters.get();
        if (formatter == null) {
            formatter = new SimpleDateFormat(DEFAULT_PATTERN, locale);
            formatters.set(formatter);
        }

        return formatter;
    }

    /**
     * A null or empty id gives the default zone; TimeZone.getTimeZone falls back to GMT for an id
     * it does not recognize rather than failing.
     */
    private TimeZone resolveTimeZone(@Nullable String timeZoneId) {
        return TextUtils.isEmpty(timeZoneId) ? TimeZone.getDefault() :
                TimeZone.getTimeZone(timeZoneId);
    }

    @Override
    public void setLocale(Locale locale) {
        // Only the calling thread's formatter is replaced; a thread that already holds one keeps
        // the locale it was built with.
        if (!this.locale.equals(locale)) {
            this.locale = locale;
            this.formatters.set(new SimpleDateFormat(DEFAULT_PATTERN, locale));
        }
    }

    @Override
    public long string2Timestamp(String datePattern, String dateTime, String tzId) {
        SimpleDateFormat formatter = getFormatter();
        formatter.setTimeZone(resolveTimeZone(tzId));
        long resultDateTime = IBaseDateFormat.INVALID_TIMESTAMP;
        try {
            // applyPattern throws IllegalArgumentException on a malformed pattern, and parse
            // throws ParseException when the text does not match. Example: "yyyy-MM-dd HH:mm:ss"
            // with "2017-12-03 01:11:05" in "UTC" gives 1512263465000.
            formatter.applyPattern(datePattern);
            Date date = formatter.parse(dateTime);
            if (date != null) {
                resultDateTime = date.getTime();
                FastLogUtils.d(TAG, "string2Timestamp : time :" + dateTime + " resultDateTime:"
                        + resultDateTime);
            }
        } catch (IllegalArgumentException e) {
            String errMsg = "string2Timestamp failed: " + e.getMessage();
            FastLogUtils.e(TAG, errMsg);
            FastLogUtils.print2Ide(Log.ERROR, errMsg);
        } catch (ParseException e) {
            FastLogUtils.e(TAG, dateTime + " cannot be parsed");
            FastLogUtils.print2Ide(Log.ERROR, dateTime + " cannot be parsed");
        }

        return resultDateTime;
    }

    @Override
    public String timestamp2String(String datePattern, long timestamp, String tzId) {
        SimpleDateFormat formatter = getFormatter();
        formatter.setTimeZone(resolveTimeZone(tzId));
        String result = EMPTY_STRING;
        try {
            formatter.applyPattern(datePattern);
            // DateFormat.format(Object) takes the long as a Number of milliseconds.
            result = formatter.format(timestamp);
            FastLogUtils.d(TAG, "timestamp2String : time :" + timestamp + " result:"
                    + result);
        } catch (IllegalArgumentException e) {
            String errMsg = "timestamp2String failed: " + e.getMessage();
            FastLogUtils.e(TAG, errMsg);
            FastLogUtils.print2Ide(Log.ERROR, errMsg);
            result = datePattern;
        }

        return result;
    }
}
