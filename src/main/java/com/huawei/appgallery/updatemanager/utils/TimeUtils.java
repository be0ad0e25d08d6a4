/*
 * Counts calendar-day boundaries between two instants in the default time zone, rather than
 * elapsed 24-hour periods.
 */
package com.huawei.appgallery.updatemanager.utils;

import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
    /**
     * Compares first with the current time; a positive result means first falls on an earlier day.
     */
    public static int differentDays(long first) {
        return differentDays(new Date(first), new Date());
    }

    public static int differentDays(long first, long second) {
        return differentDays(new Date(first), new Date(second));
    }

    public static int differentDays(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        int day1 = cal1.get(Calendar.DAY_OF_YEAR);
        int day2 = cal2.get(Calendar.DAY_OF_YEAR);

        int year1 = cal1.get(Calendar.YEAR);
        int year2 = cal2.get(Calendar.YEAR);
        // Across years, adds each year's length from year1 up to year2, then the day-of-year
        // difference; e.g. day 365 of a non-leap year to day 1 of the next gives 365 + (1 - 365) =
        // 1.
        if (year1 != year2) {
            int timeDistance = 0;
            for (int i = year1; i < year2; i++) {
                if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) {
                    // leap year
                    timeDistance += 366;
                } else {
                    // not a leap year
                    timeDistance += 365;
                }
            }
            return timeDistance + (day2 - day1);
        } else {
            return day2 - day1;
        }
    }
}
