package com.huawei.fastapp.utils;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Date helpers.
 */
public final class DateUtils {
    private DateUtils() {
    }

    /**
     * Whether the later calendar falls less than the given number of calendar days after the
     * earlier one. Only the dates count, not the times of day.
     *
     * @param earlier the earlier date
     * @param later the later date
     * @param days number of days
     * @return true when later is on the same day as earlier or within days - 1 days after it
     */
    public static boolean isWithinDays(Calendar earlier, Calendar later, int days) {
        if (earlier == null || later == null) {
            return false;
        }
        long diff = Math.round((startOfDay(later) - startOfDay(earlier)) / (double) TimeUnit.DAYS.toMillis(1));
        return diff >= 0 && diff < days;
    }

    private static long startOfDay(Calendar calendar) {
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }
}
