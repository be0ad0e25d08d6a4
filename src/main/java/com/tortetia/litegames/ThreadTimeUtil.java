/*
 * Formats a forum post's time as a short relative label. getRelativeTime gives just_now under a
 * minute and a plural minutes label under an hour. Beyond that, formatPublishTime compares the
 * publish and current epoch-millisecond strings to choose a same-day format, the yesterday string,
 * or a date. Any exception along the way falls back to formatting the publish time alone.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.text.format.DateUtils;

import com.huawei.appgallery.forum.base.ForumDrawableRes;
import com.huawei.appgallery.forum.base.ForumLog;
import com.huawei.appgallery.forum.base.ForumResources;
import com.huawei.appgallery.forum.base.card.bean.PostTime;

import java.util.Calendar;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

public class ThreadTimeUtil {
    private static final String TAG = "ThreadTimeUtil";

    /**
     * Sets each listed Calendar field to 0 in place.
     */
    private static void clearTimeFields(Calendar calendar, int... calendarFields) {
        for (int calendarField : calendarFields) {
            calendar.set(calendarField, 0);
        }
    }

    /**
     * Fallback path: publishTime is read as epoch milliseconds. Empty or
     * unparsable input gives an empty string.
     */
    private static String formatDefaultTime(Context context, String publishTime) {
        if (StringUtils.isEmpty(publishTime)) {
            return "";
        }
        try {
            return DateUtils.formatDateTime(context, Long.parseLong(publishTime), 131076);
        } catch (Exception e) {
            ForumLog.logException(TAG, "getDefaultShowTime time error", e);
            return "";
        }
    }

    private static String formatPublishTime(Context context, String publishTime, String currentTime) {
        Calendar instance = Calendar.getInstance();
        // Both strings must parse as longs; a failure propagates to the catch in getRelativeTime.
        long parseLong = Long.parseLong(publishTime);
        instance.setTimeInMillis(parseLong);
        Calendar instance2 = Calendar.getInstance();
        instance2.setTimeInMillis(Long.parseLong(currentTime));
        boolean sameMonth = instance.get(1) == instance2.get(1) && instance.get(2) == instance2.get(2);
        int day = instance.get(5);
        int currentDay = instance2.get(5);
        // When sameMonth holds and the day values match, flag 1 is used. Otherwise isYesterday is
        // checked first, then the same date formatting as the fallback is applied.
        return (!sameMonth || day != currentDay) ? isYesterday(instance, instance2) ? context.getResources().getString(ForumResources.yesterday) : DateUtils.formatDateTime(context, parseLong, 131076) : DateUtils.formatDateTime(context, parseLong, 1);
    }

    public static String getRelativeTime(Context context, PostTime postTime) {
        int minutes;
        try {
            long timeDiff = postTime.getTimeDiff();
            // Thresholds are in milliseconds, and a negative difference also falls here and shows
            // just_now.
            if (timeDiff < 60000) {
                return context.getResources().getString(ForumResources.just_now);
            }
            if (timeDiff < 3600000) {
                // Integer division truncates, so a difference of 150000 gives 2, which picks the
                // plural form and fills the format argument.
                minutes = Long.valueOf(timeDiff / 60000).intValue();
                return context.getResources().getQuantityString(ForumDrawableRes.minutes_ago, minutes, Integer.valueOf(minutes));
            }
            return formatPublishTime(context, postTime.getPublishTime_(), postTime.getCurrentTime_());
        } catch (Exception e) {
            ForumLog.logException(TAG, "get time error", e);
            return formatDefaultTime(context, postTime.getPublishTime_());
        }
    }

    /**
     * Both calendars are changed in place, which formatPublishTime tolerates because it has
     * already read its values.
     */
    private static boolean isYesterday(Calendar calendar, Calendar calendar2) {
        clearTimeFields(calendar, 11, 12, 13, 14);
        clearTimeFields(calendar2, 11, 12, 13, 14);
        // After the four fields are cleared on both calendars, the current one steps back one unit
        // of field 5, and the exact millisecond values are compared.
        calendar2.add(5, -1);
        return calendar.getTimeInMillis() == calendar2.getTimeInMillis();
    }
}
