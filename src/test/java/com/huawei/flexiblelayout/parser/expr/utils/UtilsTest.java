/*
 * Checks Utils.toNumberValue, which converts a number or numeric text to a requested primitive or
 * boxed number class. It returns null when the text is not a number, the value is a boolean, or
 * the target is not a number class.
 */
package com.huawei.flexiblelayout.parser.expr.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilsTest {
    @Test
    public void toNumberValueNarrowsThroughDoubleTowardZero() {
        assertEquals(3, Utils.toNumberValue(int.class, 3.9));
        // -2.7 becomes -2, not -3, because narrowing truncates toward zero.
        assertEquals(-2L, Utils.toNumberValue(Long.class, "-2.7"));
        assertEquals(5.0, Utils.toNumberValue(double.class, 5));
    }

    @Test
    public void toNumberValueGivesNullForBadTextOrUnsupportedClass() {
        assertNull(Utils.toNumberValue(int.class, "x"));
        assertNull(Utils.toNumberValue(int.class, true));
        assertNull(Utils.toNumberValue(String.class, 1));
    }
}
