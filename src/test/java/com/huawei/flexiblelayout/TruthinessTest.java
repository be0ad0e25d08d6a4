/*
 * Checks Truthiness.isTruthy across kinds of value. A non-empty string or StringBuilder, the
 * number 2 and Boolean.TRUE are truthy. Null, empty text, Boolean.FALSE and the number 0.5 are
 * falsy.
 */
package com.huawei.flexiblelayout;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TruthinessTest {
    @Test
    public void valuesAreTruthyByKind() throws Exception {
        assertTrue(Truthiness.isTruthy("a"));
        assertTrue(Truthiness.isTruthy(2));
        assertTrue(Truthiness.isTruthy(Boolean.TRUE));
        assertTrue(Truthiness.isTruthy(new StringBuilder("x")));
    }

    @Test
    public void emptyZeroFractionFalseAndNullAreFalsy() throws Exception {
        assertFalse(Truthiness.isTruthy(null));
        assertFalse(Truthiness.isTruthy(""));
        // 0.5 is falsy although it is nonzero, unlike the 2 in the test above.
        assertFalse(Truthiness.isTruthy(0.5));
        assertFalse(Truthiness.isTruthy(Boolean.FALSE));
        assertFalse(Truthiness.isTruthy(new StringBuilder()));
    }
}
