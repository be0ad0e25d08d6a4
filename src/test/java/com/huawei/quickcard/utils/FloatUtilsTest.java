/*
 * Checks the equality tolerance of FloatUtils, how it handles NaN, and its fallback when text
 * cannot be parsed.
 */
package com.huawei.quickcard.utils;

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
public class FloatUtilsTest {
    @Test
    public void equalsUsesAnAbsoluteToleranceAndMatchesNanOnlyWithNan() {
        // A gap of 0.000005 counts as equal and a gap of 0.0001 does not, so the tolerance lies
        // between them.
        assertTrue(FloatUtils.equals(1f, 1.000005f));
        assertFalse(FloatUtils.equals(1f, 1.0001f));
        // NaN equals only NaN, and isNaN also reports true for negative infinity.
        assertTrue(FloatUtils.equals(Float.NaN, Float.NaN));
        assertFalse(FloatUtils.equals(Float.NaN, 1f));
        assertTrue(FloatUtils.isNaN(Float.NEGATIVE_INFINITY));
    }

    @Test
    public void parseFallsBackToTheDefaultOnBadText() {
        assertEquals(2.5f, FloatUtils.parse("2.5", 1f), 0f);
        // The unit suffix makes the text unreadable as a number, so the default 1 is returned.
        assertEquals(1f, FloatUtils.parse("2.5px", 1f), 0f);
    }
}
