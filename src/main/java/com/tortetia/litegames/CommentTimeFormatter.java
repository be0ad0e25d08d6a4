/*
 * Turns a comment timestamp into display text: recent times become a "just now" or minutes-ago
 * string, and older ones become a time of day, a "yesterday" string or a formatted date.
 * formatCommentTime drives the flow and hands times an hour old or more to formatRelativeDate,
 * which calls isYesterday only after its same-day check. Any failure falls back to
 * formatDefaultTime, which reads the same text as seconds.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.text.format.DateUtils;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

public class CommentTimeFormatter {
    private static void clearTimeFields(Calendar calendar, int... fields) {
        for (int field : fields) {
            calendar.set(field, 0);
        }
    }

    /**
     * Fallback path: parses timeText as epoch seconds, not milliseconds, and returns "" for empty
     * or unparsable text instead of throwing.
     */
    private static String formatDefaultTime(Context context, String timeText) {
        if (StringUtils.isEmpty(timeText)) {
            return "";
        }
        try {
            return DateUtils.formatDateTime(context, TimeUnit.SECONDS.toMillis(Long.parseLong(timeText)), 131076);
        } catch (Exception e) {
            AppCommentType.INSTANCE.e("CommentTimeUtil", "getDefaultShowTime time error", e);
            return "";
        }
    }

    private static String formatRelativeDate(Context context, long timeMillis, long currentTimeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(currentTimeMillis);

        boolean isYearEqual = calendar.get(1) == calendar2.get(1);
        boolean isMonthEqual = calendar.get(2) == calendar2.get(2);
        boolean isDayEqual = calendar.get(5) == calendar2.get(5);

        if (isYearEqual && isMonthEqual && isDayEqual) {
            return DateUtils.formatDateTime(context, timeMillis, 1);
        }
        // isYesterday mutates both calendars, so it must run only after the year, month and day
        // fields have been read above.
        if (isYesterday(calendar, calendar2)) {
            return context.getResources().getString(AnalyticsEvents.comment_time_yesterday);
        }
        return DateUtils.formatDateTime(context, timeMillis, 131076);
    }

    /**
     * timeText is epoch milliseconds. Under 60000 ms elapsed, including future times, it shows
     * "just now". Under an hour it shows whole minutes, so 150000 ms gives 2. On any failure it
     * falls back to formatDefaultTime, which returns "" when timeText does not parse.
     */
    public static String formatCommentTime(Context context, String timeText) {
        try {
            long commentTime = Long.parseLong(timeText);
            long currentTimeMillis = System.currentTimeMillis();
            long elapsed = currentTimeMillis - commentTime;
            if (elapsed < 60000) {
                return context.getResources().getString(AnalyticsEvents.comment_time_just_now);
            }
            if (elapsed < 3600000) {
                // Integer division floors the count, so 3599999 ms gives 59, while exactly 3600000
                // ms goes to formatRelativeDate; the count also selects the plural form.
                int minute = (int) (elapsed / 60000);
                return context.getResources().getQuantityString(CommentError.minutes_ago, minute, minute);
            }
            return formatRelativeDate(context, commentTime, currentTimeMillis);
        } catch (Exception e) {
            AppCommentType.INSTANCE.e("CommentTimeUtil", "get time error", e);
            return formatDefaultTime(context, timeText);
        }
    }

    /**
     * Zeroes the listed fields on both calendars in place, moves now back one unit of field 5, the
     * field compared as the day above, and then requires exact millisecond equality.
     */
    private static boolean isYesterday(Calendar commentDay, Calendar now) {
        clearTimeFields(commentDay, 11, 12, 13, 14);
        clearTimeFields(now, 11, 12, 13, 14);
        now.add(5, -1);
        return commentDay.getTimeInMillis() == now.getTimeInMillis();
    }
}
