/*
 * Checks FormatNumUtil's count text: below 1000 a number is shown as is, and above that it is
 * divided down to K, M or B with one decimal cut off, not rounded, and a trailing .0 dropped.
 */
package com.huawei.appgallery.detail.detailbase.common.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FormatNumUtilTest {
    @Test
    public void countsAreShownInThousandsMillionsAndBillionsWithOneFlooredDecimal() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("999", FormatNumUtil.formatNumToRequiredString(context, 999));
        assertEquals("1.5K", FormatNumUtil.formatNumToRequiredString(context, 1500));
        // 999999 is 999.999K, floored to 999K rather than rounded up to 1000K or 1M.
        assertEquals("999K", FormatNumUtil.formatNumToRequiredString(context, 999999));
        assertEquals("1.2M", FormatNumUtil.formatNumToRequiredString(context, 1234567));
        // 12050000 is 12.05M; flooring to one decimal gives 12.0, shown as 12M.
        assertEquals("12M", FormatNumUtil.formatNumToRequiredString(context, 12050000));
        assertEquals("2.5B", FormatNumUtil.formatNumToRequiredString(context, 2500000000L));
        // A negative count is shown as 0.
        assertEquals("0", FormatNumUtil.formatNumToRequiredString(context, -5));
    }
}
