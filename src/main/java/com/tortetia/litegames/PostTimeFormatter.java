/*
 * Formats a post's time as a relative label: the just-now string under a minute, whole minutes
 * under an hour, otherwise time of day, yesterday or a numeric date chosen by comparing calendar
 * days. formatPostTime picks the branch from the PostTime's time difference; any exception there
 * falls back to formatDefaultTime, which gives the dated form or an empty string.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.text.format.DateUtils;

import com.huawei.appgallery.forum.base.ForumLog;
import com.huawei.appgallery.forum.base.ForumPlurals;
import com.huawei.appgallery.forum.base.ForumStrings;
import com.huawei.appgallery.forum.base.card.bean.PostTime;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class PostTimeFormatter {
    /**
     * Sets each listed field to zero; used here to move a calendar to midnight.
     */
    private static void clearFields(Calendar calendar, int... fields){
        for (int field : fields) {
            calendar.set(field, 0);
        }
    }

    /**
     * publishTime is read as milliseconds and shown as a numeric date with year. Empty or unparsable
     * input gives an empty string.
     */
    private static String formatDefaultTime(Context context, String publishTime) {
        if (StringUtils2.isEmpty(publishTime)) {
            return "";
        }
        try {
            return DateUtils.formatDateTime(context, Long.parseLong(publishTime), DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_YEAR);
        } catch (Exception e) {
            ForumLog.logException("ThreadTimeUtil", "getDefaultShowTime time error", e);
            return "";
        }
    }

    private static String formatPublishTime(Context context, String publishTime, String currectTime) {
        Calendar publishCalendar = Calendar.getInstance();
        // A non-numeric time throws NumberFormatException here, which formatPostTime catches and
        // turns into the default format.
        long publishTimeInMillis = Long.parseLong(publishTime);
        publishCalendar.setTimeInMillis(publishTimeInMillis);

        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTimeInMillis(Long.parseLong(currectTime));

        // Year, month and day must all match, so the same date in another year is not the same
        // day.
        boolean isSameDay = publishCalendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR) && publishCalendar.get(Calendar.MONTH) == currentCalendar.get(Calendar.MONTH) && publishCalendar.get(Calendar.DAY_OF_MONTH) == currentCalendar.get(Calendar.DAY_OF_MONTH);
        if (isSameDay) {
            // 当天只显示时间
            return DateUtils.formatDateTime(context, publishTimeInMillis, DateUtils.FORMAT_SHOW_TIME);

        } else if (isYesterday(publishCalendar, currentCalendar)) {
            // 昨天的显示为昨天
            return context.getResources().getString(ForumStrings.yesterday);
        } else {
            // 更早的用带年份的数字日期表示
            return DateUtils.formatDateTime(context, publishTimeInMillis, DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_YEAR);
        }
    }

    public static String formatPostTime(Context context, PostTime postTime) {
        String time;
        try {
            long timeDiff = postTime.getTimeDiff();

            // Any difference below 60,000 ms, including a negative one, counts as just now.
            if (timeDiff < 60 * 1000) {
                // 一分钟内
                time = context.getResources().getString(ForumStrings.just_now);
            } else if (timeDiff < 60 * 60 * 1000) {
                // 一小时内以N分钟为单位
                Long minutes = timeDiff / (60 * 1000);
                // Integer division floors: 150,000 ms gives 2 and 3,599,999 ms gives 59; the count
                // both picks the plural form and fills it in.
                time = context.getResources().getQuantityString(ForumPlurals.minutes_ago, minutes.intValue(), minutes.intValue());
            } else {
                // Differences of an hour or more go to a calendar-day comparison of the raw
                // publish and current times.
                time = formatPublishTime(context, postTime.getPublishTime_(), postTime.getCurrentTime_());
            }
        } catch (Exception e) {
            ForumLog.logException("ThreadTimeUtil", "get time error", e);
            time = formatDefaultTime(context, postTime.getPublishTime_());
        }
        return time;
    }

    private static boolean isYesterday(Calendar inputCalendar, Calendar currentCalendar) {
        // Both calendars are changed in place; formatPublishTime reads neither after this call.
        clearFields(inputCalendar, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND);
        clearFields(currentCalendar, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND);

        // 通过比较凌晨0点时刻判断是否为昨天
        currentCalendar.add(Calendar.DAY_OF_MONTH, -1);
        // Example: published on day 9 at 10:00, now day 10 at 15:00; both become midnight, day 10
        // minus one day equals day 9 midnight, so the result is true.
        return inputCalendar.getTimeInMillis() == currentCalendar.getTimeInMillis();
    }
}
