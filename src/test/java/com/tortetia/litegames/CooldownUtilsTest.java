/*
 * Checks the elapsed-time tests and the remaining-cooldown figure against the wall clock. A
 * timestamp of 0 counts as never shown. A future timestamp never counts as elapsed.
 * remainingCooldownMillis is 0 both for a future timestamp and once the cooldown has run out.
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
public class CooldownUtilsTest {
    private static final long MINUTE = CooldownUtils.MILLIS_IN_A_MINUTE;

    @Test
    public void hoursElapsedSinceLastShownOrNeverShown() {
        long now = System.currentTimeMillis();
        assertTrue(CooldownUtils.isHoursElapsed(0, 24));
        assertTrue(CooldownUtils.isHoursElapsed(now - 3 * CooldownUtils.MILLIS_IN_AN_HOUR, 2));
        // Thirty minutes ago is short of the one hour asked for.
        assertFalse(CooldownUtils.isHoursElapsed(now - 30 * MINUTE, 1));
        assertFalse(CooldownUtils.isHoursElapsed(now + 5 * CooldownUtils.MILLIS_IN_AN_HOUR, 1));
    }

    @Test
    public void minutesAndCooldownCountOnlyPastTimestamps() {
        long now = System.currentTimeMillis();
        // Exactly ten minutes counts as elapsed, and the clock only moves forward between the two
        // calls, so the boundary is included.
        assertTrue(CooldownUtils.isMinutesElapsed(now - 10 * MINUTE, 10));
        assertFalse(CooldownUtils.isMinutesElapsed(now + 10 * MINUTE, 1));
        // A future timestamp gives 0 rather than a wait longer than the cooldown.
        assertEquals(0, CooldownUtils.remainingCooldownMillis(now + 10 * MINUTE));
        assertEquals(0, CooldownUtils.remainingCooldownMillis(now - 10 * MINUTE));
        long left = CooldownUtils.remainingCooldownMillis(now - MINUTE);
        // The bounds leave room for the time that passes between taking now and the call.
        assertTrue(left > 3 * MINUTE && left <= 4 * MINUTE);
    }
}
