/*
 * Formats a post time relative to a reference time, both in epoch milliseconds. The result is a
 * "now" text under a minute, a minute count under an hour, then the clock time on the same day, a
 * "yesterday" string, or a numeric date with year. getShowTime chooses by the interval and hands
 * older posts to getDetailTime, which compares calendar fields and calls isYesterday. Any
 * exception falls back to getDefaultShowTime, which formats only the post date.
 */
package com.huawei.appgallery.detail.detailbase.common.utils;

import android.content.Context;
import android.text.format.DateUtils;

import com.huawei.appgallery.detail.detailbase.DetailBaseLog;
import com.huawei.appgallery.detail.detailbase.R;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class PostTimeUtil {
    /**
     * Milliseconds in one hour and in one minute, matching the millisecond intervals compared
     * against them.
     */
    private static final long ONE_H = 3600000;
    private static final long ONE_M = 60000;
    private static final String TAG = "PostTimeUtil";

    /**
     * Sets each given Calendar field to 0 in place.
     */
    private static void clearCalendar(Calendar calendar, int... dimensions) {
        for (int dimension : dimensions) {
            calendar.set(dimension, 0);
        }
    }

    private static String getDefaultShowTime(Context context, String time) {
        if (StringUtils.isEmpty(time)) {
            return "";
        }
        try {
            // The time arrives in seconds and is turned back into milliseconds, so any sub-second
            // part of the post time is lost.
            return DateUtils.formatDateTime(context,
                    TimeUnit.SECONDS.toMillis(Long.parseLong(time)),
                    DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_YEAR);
        } catch (Exception exception) {
            DetailBaseLog.LOG.e(TAG, "getDefaultShowTime time error", exception);
            return "";
        }
    }

    private static String getDetailTime(Context context, String postTimeStampString,
                                        String currentTimeStampString) {
        boolean isYearSameAsCurrent;
        boolean isMonthSameAsCurrent;
        boolean isDateSameAsCurrent;
        Calendar postTimeCalendar = Calendar.getInstance();
        long postTimeStamp = Long.parseLong(postTimeStampString);
        postTimeCalendar.setTimeInMillis(postTimeStamp);
        Calendar currentTimeCalendar = Calendar.getInstance();
        currentTimeCalendar.setTimeInMillis(Long.parseLong(currentTimeStampString));
        // A post counts as today only when year, month and day of month all match, so the same day
        // of month in another month or year does not count.
        isYearSameAsCurrent = postTimeCalendar.get(Calendar.YEAR) == currentTimeCalendar.get(Calendar.YEAR);
        isMonthSameAsCurrent = isYearSameAsCurrent && postTimeCalendar.get(Calendar.MONTH)
                == currentTimeCalendar.get(Calendar.MONTH);
        int postTimeDate = postTimeCalendar.get(Calendar.DATE);
        int currentTimeDate = currentTimeCalendar.get(Calendar.DATE);
        isDateSameAsCurrent = isMonthSameAsCurrent && postTimeDate == currentTimeDate;
        if (isDateSameAsCurrent) {
            return DateUtils.formatDateTime(context, postTimeStamp, DateUtils.FORMAT_SHOW_TIME);
        } else if (isYesterday(postTimeCalendar, currentTimeCalendar)) {
            return context.getResources().getString(R.string.component_detail_post_time_yesterday);
        } else {
            return DateUtils.formatDateTime(context, postTimeStamp,
                    DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_YEAR);
        }
    }

    public static String getShowTime(Context context, long postTime, long currentTime) {
        long interval = currentTime - postTime;
        try {
            // A negative interval, where the post time is after currentTime, also lands here and
            // shows the "now" text.
            if (interval < ONE_M) {
                return context.getResources().getString(R.string.component_detail_post_time_now);
            } else if (interval < ONE_H) {
                // For example, an interval of 150,000 ms gives 2, which serves as both the plural
                // quantity and the shown number.
                int minutes = Long.valueOf(interval / ONE_M).intValue();
                return context.getResources().getQuantityString(R.plurals.component_detail_post_time_minute_before,
                        minutes,
                        minutes);
            } else {
                // From one hour on, the choice between time, yesterday and date depends on
                // calendar days rather than the interval, so a post two hours before 01:00 counts
                // as yesterday.
                return getDetailTime(context, String.valueOf(postTime), String.valueOf(currentTime));
            }
        } catch (Exception e) {
            DetailBaseLog.LOG.e(TAG, "get time error", e);
            // The fallback passes seconds because getDefaultShowTime converts back to
            // milliseconds.
            return getDefaultShowTime(context, String.valueOf(TimeUnit.MILLISECONDS.toSeconds(postTime)));
        }
    }

    private static boolean isYesterday(Calendar postTimeCalendar, Calendar currentTimeCalendar) {
        clearCalendar(postTimeCalendar, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND,
                Calendar.MILLISECOND);
        clearCalendar(currentTimeCalendar, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND,
                Calendar.MILLISECOND);
        // With both calendars truncated to midnight, stepping the current day back by one and
        // comparing millis tells whether the post fell on the previous calendar day, across month
        // and year boundaries.
        currentTimeCalendar.add(Calendar.DATE, -1);
        return postTimeCalendar.getTimeInMillis() == currentTimeCalendar.getTimeInMillis();
    }
}
