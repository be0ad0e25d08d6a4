/*
 * Turns a PostTime into display text. Under a minute shows a "now" string, under an hour shows a
 * plural minutes-ago string, and older posts show a time of day, a "yesterday" string or a numeric
 * date with year. Publish and current times are epoch-millisecond strings parsed here, and day
 * comparisons use the default Calendar time zone. Any exception in getShowTime falls back to
 * getDefaultShowTime.
 */
package com.huawei.appgallery.forum.base.util;

import android.content.Context;
import android.text.format.DateUtils;

import com.huawei.appgallery.forum.base.Logger;
import com.huawei.appgallery.forum.base.R;
import com.huawei.appgallery.forum.base.card.bean.PostTime;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

import java.util.Calendar;

public class PostTimeUtil {

    private static final long ONE_H = 1000 * 60 * 60L;

    private static final long ONE_M = 1000 * 60L;

    private static final long ONE_DAY = 1000 * 60 * 60 * 24L;

    private static final String DATE_FORMAT = "yyyy/M/d HH:mm";

    private static final String TAG = "ThreadTimeUtil";

    /**
     * Example: a diff of 150000 ms gives n = 150000 / 60000 = 2, so the minute plural is formatted
     * with 2.
     */
    public static String getShowTime(Context context, PostTime postTime) {
        try {
            long diff = postTime.getTimeDiff();
            if (diff < ONE_M) {
                return context.getResources().getString(R.string.post_time_now);
            } else if (diff < ONE_H) {
                int n = Long.valueOf(diff / ONE_M).intValue();
                return context.getResources().getQuantityString(R.plurals.post_time_minute_before, n, n);
            } else {
                return getDetailTime(context, postTime.getPublishTime_(), postTime.getCurrentTime_());
            }
        } catch (Exception e) {
            Logger.e(TAG, "get time error", e);
            return getDefaultShowTime(context, postTime.getPublishTime_());
        }
    }

    /**
     * currentCaL holds the publish moment and curr holds the current one. If year, month and day
     * of month all match, only the clock time of the post is shown.
     */
    private static String getDetailTime(Context context, String publish, String currentTime) {
        Calendar currentCaL = Calendar.getInstance();
        long publishLong = Long.parseLong(publish);
        currentCaL.setTimeInMillis(publishLong);
        final Calendar curr = Calendar.getInstance();
        curr.setTimeInMillis(Long.parseLong(currentTime));

        boolean thisYear = currentCaL.get(Calendar.YEAR) == curr.get(Calendar.YEAR);
        boolean thisMonth = currentCaL.get(Calendar.MONTH) == curr.get(Calendar.MONTH);
        boolean thisDay = currentCaL.get(Calendar.DATE) == curr.get(Calendar.DATE);
        if (thisYear && thisMonth && thisDay) {
            return DateUtils.formatDateTime(context, publishLong, DateUtils.FORMAT_SHOW_TIME);
        }

        // Checked only after the same-day case has been ruled out.
        if (isYesterday(currentCaL, curr)) {
            return context.getResources().getString(R.string.post_time_yesterday);
        }

        // Anything older, or a publish day after the current day, shows a numeric date that
        // includes the year.
        return DateUtils.formatDateTime(context, publishLong, DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NUMERIC_DATE);
    }

    /**
     * Sets each listed field to 0 on the given calendar itself.
     */
    private static void clearCalendar(Calendar c, int... fields) {
        for (int field : fields) {
            c.set(field, 0);
        }
    }

    /**
     * Truncates both calendars to midnight and moves the current one back a day, so equal instants
     * mean the post is from the previous day. For example, publish at 22:00 on the 4th and current
     * at 08:00 on the 5th both truncate, and the current one becomes midnight on the 4th, which
     * matches. Both arguments are changed in place.
     */
    private static boolean isYesterday(Calendar p, Calendar c) {
        clearCalendar(p, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND);
        clearCalendar(c, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND);
        c.add(Calendar.DATE, -1);
        return p.getTimeInMillis() == c.getTimeInMillis();
    }

    /**
     * Reached only when getShowTime throws; it skips the relative wording and shows the date with
     * year.
     */
    private static String getDefaultShowTime(Context context, String publishTime) {
        if(StringUtils.isEmpty(publishTime)){
            return "";
        }
        String showTimeStr = "";
        try {
            // This fallback reads publishTime as epoch milliseconds. It
            // returns "" if it is empty or cannot be parsed.
            showTimeStr = DateUtils.formatDateTime(context,
                    Long.parseLong(publishTime),
                    DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NUMERIC_DATE);
        } catch (Exception e) {
            Logger.e(TAG, "getDefaultShowTime time error", e);
        }
        return showTimeStr;
    }
}
