/*
 * Checks that formatCount leaves counts under a thousand as plain digits and shortens larger ones
 * to at most one decimal with a unit. 12345 gives 12.3K. 4,560,000 gives 4.5M, cut rather than
 * rounded up to 4.6. 2,000,000,000 gives 2B, with no ".0".
 */
package com.tortetia.litegames;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Counts of a thousand and more take their unit from the plural resources that the formatter reads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountFormatterTest {
    @Test
    public void largeCountsShowTheirUnit() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("999", CountFormatter.formatCount(context, 999));
        assertEquals("12.3K", CountFormatter.formatCount(context, 12345));
        assertEquals("4.5M", CountFormatter.formatCount(context, 4_560_000));
        assertEquals("2B", CountFormatter.formatCount(context, 2_000_000_000L));
    }
}
