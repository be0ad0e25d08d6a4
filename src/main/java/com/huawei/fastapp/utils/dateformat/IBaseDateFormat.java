package com.huawei.fastapp.utils.dateformat;

import java.util.Locale;

/**
 * define main method for all the formatter
 */
public interface IBaseDateFormat {
    String TAG = "IBaseDateFormat";

    /**
     * string2Timestamp returns this on any failure.
     */
    long INVALID_TIMESTAMP = -1;

    /**
     * Placeholder pattern for newly created SimpleDateFormat instances. Every call applies its own
     * pattern before use.
     */
    String DEFAULT_PATTERN = "yyyy";

    /**
     * Starting result in SimpleDateFormatImpl.timestamp2String before formatting succeeds.
     */
    String EMPTY_STRING = "";

    /**
     * set the local before formatting
     *
     * @param locale
     */
    void setLocale(Locale locale);

    /**
     * transform String to timestamp by using given parttern
     *
     * @param datePattern expected patern eg: "yyyy-MM-dd HH:mm:ss"
     * @param dateTime    the date time string need to transform eg: "2017-12-03 01:11:05"
     * @param tzId        ZoneID ({@link java.time.ZoneId}) or a name as called: {@link TimeZone}
     * @return the right timestamp or -1 when error occur
     */
    long string2Timestamp(String datePattern, String dateTime, String tzId);

    /**
     * transform timestamp to String ,exception may return datePattern;
     *
     * @param datePattern expected dataPattern
     * @param timestamp   long time by millis
     * @param tzId        ZoneID ({@link java.time.ZoneId}) or a name as called: {@link TimeZone}
     * @return a right string , or datePattern when error occur
     */
    String timestamp2String(String datePattern, long timestamp, String tzId);
}
