/*
 * Tests counting calendar-day changes between two instants. Two minutes across midnight count as
 * one day, and a second date earlier than the first gives a negative count. Spans across years
 * count 366 for a leap year and 365 for 2100.
 */
package com.huawei.appgallery.updatemanager.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimeUtilsTest {
    /**
     * clear() zeroes every field, seconds and milliseconds included, so each instant is exact to
     * the minute in the default time zone; months are zero-based, hence the Calendar constants.
     */
    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    @Test
    public void daysCountCalendarDayChangesWithinAYear() {
        // From 23:59 to 00:01 the next day is one day, though only two minutes pass.
        assertEquals(1, TimeUtils.differentDays(at(2023, Calendar.MARCH, 1, 23, 59), at(2023, Calendar.MARCH, 2, 0, 1)));
        assertEquals(-7, TimeUtils.differentDays(at(2023, Calendar.JANUARY, 10, 8, 0), at(2023, Calendar.JANUARY, 3, 8, 0)));
    }

    @Test
    public void daysAcrossYearsCountLeapYears() {
        assertEquals(1, TimeUtils.differentDays(at(2023, Calendar.DECEMBER, 31, 23, 59), at(2024, Calendar.JANUARY, 1, 0, 1)));
        // 2024 is a leap year, so January 1 to January 1 is 366 days.
        assertEquals(366, TimeUtils.differentDays(at(2024, Calendar.JANUARY, 1, 12, 0), at(2025, Calendar.JANUARY, 1, 12, 0)));
        // 2100 is divisible by 100 but not by 400, so it is not a leap year and the span is 365 +
        // 365 = 730.
        assertEquals(730, TimeUtils.differentDays(at(2099, Calendar.MARCH, 1, 0, 0), at(2101, Calendar.MARCH, 1, 0, 0)));
    }
}
