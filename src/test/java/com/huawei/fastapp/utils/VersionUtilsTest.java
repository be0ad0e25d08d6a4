/*
 * Pins the boundaries of VersionUtils.isVersionAboveLimit for short and long version codes. 1078
 * is not above the limit but 1079 is. Among seven-digit codes, 1078000 is not above it, while
 * 1078001 and 1079000 are.
 */
package com.huawei.fastapp.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VersionUtilsTest {
    @Test
    public void platformVersionAboveSupportedLimit() {
        assertFalse(VersionUtils.isVersionAboveLimit(1078));
        assertTrue(VersionUtils.isVersionAboveLimit(1079));
    }

    @Test
    public void longVersionCodeComparesQuotientAndRemainder() {
        // 1078001 is 1078 × 1000 plus 1, so a nonzero remainder after the same leading part is
        // enough to count as above the limit.
        assertFalse(VersionUtils.isVersionAboveLimit(1078000));
        assertTrue(VersionUtils.isVersionAboveLimit(1078001));
        assertTrue(VersionUtils.isVersionAboveLimit(1079000));
    }
}
