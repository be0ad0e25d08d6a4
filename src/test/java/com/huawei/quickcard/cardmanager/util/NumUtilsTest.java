/*
 * Checks that NumUtils.parseInt returns the parsed number for valid text, and returns the given
 * default, 7, for text with a trailing letter or for null.
 */
package com.huawei.quickcard.cardmanager.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NumUtilsTest {
    @Test
    public void parseIntFallsBackToTheDefault() {
        assertEquals(-3, NumUtils.parseInt("-3", 7));
        assertEquals(7, NumUtils.parseInt("12a", 7));
        assertEquals(7, NumUtils.parseInt(null, 7));
    }
}
