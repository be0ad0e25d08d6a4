/*
 * Turns a comment timestamp into display text relative to the current clock. formatCommentTime
 * parses the string as milliseconds and picks a bucket by age: under a minute, under an hour, or
 * else formatPublishTime. formatPublishTime compares calendar fields to choose between time of
 * day, the yesterday string and a numeric date with year. Any exception on that path falls back to
 * getDefaultShowTime, which parses the string again as seconds.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.text.format.DateUtils;

import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class CommentTimeUtil {
    /**
     * Sets each listed field to zero, changing the given calendar in place.
     */
    private static void clearTimeFields(Calendar calendar, int... fields) {
        for (int field : fields) {
            calendar.set(field, 0);
        }
    }

    private static String getDefaultShowTime(Context context, String timeStamp) {
        if (StringUtils.isEmpty(timeStamp)) {
            return "";
        }
        try {
            // The fallback reads the string as seconds, so it is scaled by 1000. A string that
            // failed to parse in formatCommentTime fails here too and yields the empty string.
            long timeInMilSec = TimeUnit.SECONDS.toMillis(Long.parseLong(timeStamp));
            return DateUtils.formatDateTime(context, timeInMilSec,
                    DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NUMERIC_DATE);
        } catch (Exception exception) {
            CommentLogger.instance.e("CommentTimeUtil", "getDefaultShowTime time error",
                    exception);
        }
        return "";
    }

    private static String formatPublishTime(Context context, long timeStamp,
                                     long curTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        Calendar curCal = Calendar.getInstance();
        curCal.setTimeInMillis(curTime);
        boolean isSameYearAndMonth = calendar.get(Calendar.YEAR) == curCal
                .get(Calendar.YEAR)
                && (calendar.get(Calendar.MONTH) == curCal.get(Calendar.MONTH));
        int lastDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        int curDayOfMonth = curCal.get(Calendar.DAY_OF_MONTH);
        // Day of month alone is not enough, so year and month must match first.
        boolean isSameDay = isSameYearAndMonth && (lastDayOfMonth == curDayOfMonth);
        if (isSameDay) {
            return DateUtils.formatDateTime(context, timeStamp, DateUtils.FORMAT_SHOW_TIME);
        }
        boolean isYesterday = isYesterday(calendar, curCal);
        return isYesterday ? context.getResources()
                .getString(StringResources.yesterday) :
                DateUtils.formatDateTime(context, timeStamp,
                        DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NUMERIC_DATE);
    }

    public static String formatCommentTime(Context context, String timeStamp) {
        try {
            long timeInMilSec = Long.parseLong(timeStamp);
            long curTime = System.currentTimeMillis();
            long timeInterval = curTime - timeInMilSec;
            // A timestamp later than now gives a negative interval and also lands here.
            if (timeInterval < 60L * 1000L) {
                return context.getResources().getString(StringResources.just_now);
            }
            if (timeInterval < 60L * 60L * 1000L) {
                // Whole minutes, truncated: an interval of 150000 ms gives 2, which both picks the
                // plural form and fills the format argument.
                int minute = Long.valueOf(timeInterval / (60 * 1000)).intValue();
                return context.getResources()
                        .getQuantityString(PluralResources.minutes_ago, minute, minute);
            }
            return formatPublishTime(context, timeInMilSec, curTime);
        } catch (Exception exception) {
            CommentLogger.instance.e("CommentTimeUtil", "get time error", exception);
        }
        return getDefaultShowTime(context, timeStamp);
    }

    /**
     * Both calendars are changed: their times are cleared to midnight and the current one moves
     * back a day, with Calendar.add carrying across month and year ends. Equality therefore means
     * the earlier time fell on the previous calendar day.
     */
    private static boolean isYesterday(Calendar lastCalendar, Calendar curCalendar) {
        clearTimeFields(lastCalendar, Calendar.HOUR_OF_DAY, Calendar.MINUTE,
                Calendar.SECOND, Calendar.MILLISECOND);
        clearTimeFields(curCalendar, Calendar.HOUR_OF_DAY, Calendar.MINUTE,
                Calendar.SECOND, Calendar.MILLISECOND);
        curCalendar.add(Calendar.DATE, -1);
        return lastCalendar.getTimeInMillis() == curCalendar.getTimeInMillis();
    }
}
