/*
 * Checks MaskUtil.mask, which keeps a count of leading and trailing characters and turns the rest
 * into asterisks, for normal text, counts too large for the text, negative counts and null.
 */
package com.tortetia.litegames;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MaskUtilTest {
    @Test
    public void maskKeepsPrefixAndSuffix() {
        assertEquals("138****5678", MaskUtil.mask("13812345678", 3, 4));
    }

    @Test
    public void shortTextKeepsOnlyFirstAndLastAndEmptyGivesEmpty() {
        // The expected "a**d" keeps one character at each end when three plus three would cover
        // all four.
        assertEquals("a**d", MaskUtil.mask("abcd", 3, 3));
        // With negative counts the expected result masks every character.
        assertEquals("****", MaskUtil.mask("abcd", -1, -2));
        assertEquals("", MaskUtil.mask(null, 1, 1));
    }
}
