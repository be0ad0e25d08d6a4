/*
 * Turns a comment timestamp into display text relative to now. Under a minute gives a "now"
 * string, under an hour a pluralised minutes-ago string, the same calendar day a time of day, the
 * previous day a "yesterday" string, and anything older a numeric date with the year. getShowTime
 * parses the input as epoch milliseconds and goes through getTime and then getDetailTime; if
 * anything throws, it falls back to getDefaultShowTime.
 */
package com.huawei.appgallery.appcomment.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.format.DateUtils;

import com.huawei.appgallery.appcomment.AppCommentLog;
import com.huawei.appgallery.appcomment.R;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * 评论时间计算
 *
 */
public class CommentTimeUtil {
    private static final String TAG = "CommentTimeUtil";
    private static final long ONE_M = 60 * 1000; //1分钟毫秒
    private static final long ONE_H = ONE_M * 60; //1小时毫秒
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * 输入时间相对当前时间,获取规则化时间
     *
     * @param context 上下文
     * @param time 时间
     * @return 描述时间
     */
    public static String getShowTime(Context context, String time) {
        try {
            // A non-numeric string throws here. The catch logs it and falls through to the default
            // formatting.
            long createTime = Long.parseLong(time);
            long curTime = System.currentTimeMillis();
            return getTime(context, createTime, curTime);
        } catch (Exception ex) {
            AppCommentLog.LOG.e(TAG, "get time error", ex);
        }
        return getDefaultShowTime(context, time);
    }

    /**
     * 获取当前信息普通的时间格式
     *
     * @param context 上下文
     * @param time 时间
     * @return 描述时间
     */
    private static String getDefaultShowTime(Context context, String time) {
        // Null or empty input gives an empty string. Otherwise the value is read as seconds, not
        // milliseconds, and any failure also returns an empty string.
        if (StringUtils.isEmpty(time)) {
            return "";
        }
        try {
            long timeLong = Long.parseLong(time);
            long timeMillis = TimeUnit.SECONDS.toMillis(timeLong);
            int flag = DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NUMERIC_DATE;
            return DateUtils.formatDateTime(context, timeMillis, flag);
        } catch (Exception e) {
            AppCommentLog.LOG.e(TAG, "getDefaultShowTime time error", e);
            return "";
        }
    }

    /**
     * 获取规则化时间
     *
     * @param context 上下文
     * @param createTime 创建时间
     * @param curTime 当前时间
     * @return 描述时间
     */
    private static String getTime(Context context, long createTime, long curTime) {
        // A creation time in the future makes lag negative, which is below ONE_M, so it also shows
        // as "now".
        long lag = curTime - createTime;

        // 1分钟以内
        if (lag < ONE_M) {
            return context.getResources().getString(R.string.appcomment_comment_time_now);
        }

        // 1小时以内
        if (lag < ONE_H) {
            // Integer division floors the minutes: a lag of 150000 ms gives 2.
            int cntMientues = Long.valueOf(lag / ONE_M).intValue();
            return context.getResources().getQuantityString(
                    R.plurals.appcomment_comment_time_minute_before, cntMientues, cntMientues);
        }

        // 1个小时后
        return getDetailTime(context, createTime, curTime);
    }

    /**
     * 详细时间文本获取
     *
     * @param context 上下文
     * @param time 时间
     * @param boxTime 参照时间
     * @return 描述时间
     */
    private static String getDetailTime(Context context, long time, long boxTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);

        Calendar calendarBox = Calendar.getInstance();
        calendarBox.setTimeInMillis(boxTime);

        boolean isSameYear = calendar.get(Calendar.YEAR) == calendarBox.get(Calendar.YEAR);
        // Month and day only count as equal when the year (and month) also match, so the same day
        // in another month or year is not treated as today.
        boolean isSameMonth = (calendar.get(Calendar.MONTH) == calendarBox.get(Calendar.MONTH)) && isSameYear;
        boolean isSameDay = (calendar.get(Calendar.DAY_OF_MONTH) == calendarBox.get(Calendar.DAY_OF_MONTH))
            && isSameMonth;

        // 今天
        if (isSameDay) {
            int flag = DateUtils.FORMAT_SHOW_TIME;
            return DateUtils.formatDateTime(context, time, flag);
        }

        // 昨天
        if (isYesterday(calendar, calendarBox)) {
            return context.getResources().getString(R.string.appcomment_comment_time_yesterday);
        }
        // 更早
        int flag = DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NUMERIC_DATE;
        return DateUtils.formatDateTime(context, time, flag);
    }

    private static void clearCalendar(Calendar calendar, int... fields) {
        for (int field : fields) {
            calendar.set(field, 0);
        }
    }

    private static boolean isYesterday(Calendar calendar, Calendar calendarYesterday) {
        // Both calendars are changed in place. Their time fields are zeroed to midnight, then the
        // reference is moved back one day, so equal millis mean the first date is the day before
        // the second, across month and year boundaries too.
        clearCalendar(calendar, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND);
        clearCalendar(calendarYesterday, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND);

        calendarYesterday.add(Calendar.DAY_OF_MONTH, -1);
        return (calendar.getTimeInMillis() == calendarYesterday.getTimeInMillis());
    }

    /**
     * 获取评论时间的秒
     *
     * @param dateFrom 评论时间
     * @return 评论创建时间
     */
    @SuppressLint("SimpleDateFormat")
    public static long getSecondsFromDate(String dateFrom) {
        // Returns epoch milliseconds parsed from a "yyyy-MM-dd HH:mm:ss" string in the default
        // time zone. Null, blank or unparsable input returns 0.
        if (dateFrom == null || dateFrom.trim().equals("")) {
            return 0;
        }
        // A new formatter on each call keeps the non-thread-safe SimpleDateFormat out of shared
        // state.
        SimpleDateFormat sim = new SimpleDateFormat(DATE_FORMAT);
        try {
            return sim.parse(dateFrom).getTime();
        } catch (ParseException ex) {
            AppCommentLog.LOG.e(TAG, "getSecondsFromDate ParseException fail");
        }
        return 0;
    }
}
