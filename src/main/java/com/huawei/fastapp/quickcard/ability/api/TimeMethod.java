/*
 * Converts between pattern strings and long timestamps, each with an optional zone id;
 * timestamp2String forms without a timestamp argument take no time input, so their time comes from
 * the implementation.
 */
package com.huawei.fastapp.quickcard.ability.api;

/**
 * Time and date methods that card expressions call.
 */
public interface TimeMethod {
    long getElapsedTime();

    long getTime();

    long string2Timestamp(String pattern, String time);

    String timestamp2String(String pattern);

    long string2Timestamp(String pattern, String time, String zoneId);

    String timestamp2String(String pattern, long timestamp);

    String timestamp2String(String pattern, String zoneId);

    String timestamp2String(String pattern, long timestamp, String zoneId);
}
