/*
 * Checks RetryTimeUtils against the current clock: the retry wait counts down five minutes from a
 * start time, and the elapsed checks compare whole minutes or hours.
 */
package com.tortetia.litegames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RetryTimeUtilsTest {
    @Test
    public void retryRemainingMillisCountsDownFiveMinutesAndClampsAtZero() {
        // With a start two minutes ago, 300000 − 120000 = 180000 ms remain, and the lower bound
        // allows for the clock moving during the call.
        long remaining = RetryTimeUtils.getRetryRemainingMillis(System.currentTimeMillis() - 120000L);
        assertTrue(remaining > 170000L && remaining <= 180000L);
        // A start 400000 ms ago is past the five minutes, so the result is zero rather than
        // negative.
        assertEquals(0, RetryTimeUtils.getRetryRemainingMillis(System.currentTimeMillis() - 400000L));
        // A start in the future gives zero as well.
        assertEquals(0, RetryTimeUtils.getRetryRemainingMillis(System.currentTimeMillis() + 60000L));
    }

    @Test
    public void elapsedChecksUseWholeUnitsAndTreatUnsetTimeAsElapsed() {
        long now = System.currentTimeMillis();
        // 110000 ms is under two whole minutes (120000 ms), while 130000 ms is over them.
        assertFalse(RetryTimeUtils.isMinutesElapsed(now - 110000L, 2));
        assertTrue(RetryTimeUtils.isMinutesElapsed(now - 130000L, 2));
        // 1800000 ms is half an hour, and 3700000 ms is just over one hour.
        assertFalse(RetryTimeUtils.isHoursElapsed(now - 1800000L, 1));
        assertTrue(RetryTimeUtils.isHoursElapsed(now - 3700000L, 1));
        assertTrue(RetryTimeUtils.isHoursElapsed(0, 1000));
    }
}
