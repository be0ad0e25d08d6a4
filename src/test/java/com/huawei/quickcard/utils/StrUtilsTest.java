/*
 * Checks which parameter texts StrUtils treats as invalid, and when strip removes the ${ } wrapper
 * around an expression.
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
public class StrUtilsTest {
    @Test
    public void nullAndUndefinedTextsAreInvalidParams() {
        assertTrue(StrUtils.isInvalidParam("undefined"));
        assertTrue(StrUtils.isInvalidParam("null"));
        assertTrue(StrUtils.isInvalidParam(""));
        // A single space is not invalid; only undefined, null and the empty text are shown to be.
        assertFalse(StrUtils.isInvalidParam(" "));
    }

    @Test
    public void stripRemovesOnlyAWholeExpressionWrapper() {
        assertEquals("a.b", StrUtils.strip("${a.b}"));
        assertEquals("", StrUtils.strip("${}"));
        // The wrapper is removed only when it spans the whole text, so a leading space or a
        // missing closing brace leaves the text unchanged.
        assertEquals(" ${a}", StrUtils.strip(" ${a}"));
        assertEquals("${a", StrUtils.strip("${a"));
    }
}
