/*
 * Checks that AutoShortcutAlertTimes keeps only the last week's alert times in its list while
 * counting every alert in its total. It also checks that its string form survives a round trip.
 */
package com.huawei.quickgame.gameautoshortcut.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoShortcutAlertTimesTest {
    /**
     * One day in milliseconds, 86,400,000, computed in long arithmetic because of the final 1000L.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Test
    public void alertTimesKeepOneWeekAndSurviveTheStoredForm() {
        long now = System.currentTimeMillis();
        AutoShortcutAlertTimes times = new AutoShortcutAlertTimes();
        // Alerts come at 8 days, 2 days and one minute ago. The oldest is dropped from the list
        // but still counted, so the list holds 2, the total is 3, the week count is 2 and the day
        // count is 1.
        times.addShowAlertTimeMills(now - 8 * DAY);
        times.addShowAlertTimeMills(now - 2 * DAY);
        times.addShowAlertTimeMills(now - 60000L);
        assertEquals(2, times.getAlertTimes().size());
        assertEquals(Long.valueOf(3), times.getTotalCount());
        assertEquals(Long.valueOf(2), times.lastWeekCount());
        assertEquals(Long.valueOf(1), times.lastDayCount());

        // Writing the record to a string and parsing it back keeps both the total and the list.
        AutoShortcutAlertTimes stored = AutoShortcutAlertTimes.parseFromString(
                AutoShortcutAlertTimes.parseToString(times));
        assertEquals(Long.valueOf(3), stored.getTotalCount());
        assertEquals(times.getAlertTimes(), stored.getAlertTimes());
    }

    @Test
    public void unreadableStoredFormStartsAFreshRecord() {
        // A truncated string yields an empty record with a total of 0 rather than an error.
        AutoShortcutAlertTimes times = AutoShortcutAlertTimes.parseFromString("{alertTimes:");
        assertEquals(Long.valueOf(0), times.getTotalCount());
        assertTrue(times.getAlertTimes().isEmpty());
    }
}
