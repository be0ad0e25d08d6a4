/*
 * Checks TimeUtil's truncation to local midnight and its date parsing.
 */
package com.tortetia.litegames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimeUtilTest {
    @Test
    public void truncateToDayGivesLocalMidnight() {
        Calendar day = Calendar.getInstance();
        // clear() resets every field, so after set the calendar stands at midnight of 5 March
        // 2024.
        day.clear();
        day.set(2024, Calendar.MARCH, 5);
        long midnight = day.getTimeInMillis();
        // Moving to 15:30 on the same day must still truncate to the midnight saved above.
        day.set(Calendar.HOUR_OF_DAY, 15);
        day.set(Calendar.MINUTE, 30);
        assertEquals(midnight, TimeUtil.truncateToDay(day.getTimeInMillis()));
        // Null and 0 both give 0.
        assertEquals(0, TimeUtil.truncateToDay(null));
        assertEquals(0, TimeUtil.truncateToDay(0L));
    }

    @Test
    public void parseDateGivesNullForTextThatDoesNotMatch() {
        // Text that does not fit the pattern gives null instead of throwing.
        assertNull(TimeUtil.parseDate("5 March", "yyyy-MM-dd"));
    }
}
