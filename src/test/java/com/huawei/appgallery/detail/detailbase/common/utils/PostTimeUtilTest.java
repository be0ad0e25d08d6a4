/*
 * Checks PostTimeUtil's relative post-time text against a fixed now.
 */
package com.huawei.appgallery.detail.detailbase.common.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PostTimeUtilTest {
    /**
     * clear() zeroes every field not set here, so minutes, seconds and milliseconds are 0; the
     * month is zero-based, as the Calendar constants supply, and the local time zone applies.
     */
    private static long at(int year, int month, int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, 0);
        return calendar.getTimeInMillis();
    }

    @Test
    public void recentPostsShowNowMinutesOrYesterday() {
        Context context = RuntimeEnvironment.getApplication();
        long now = at(2024, Calendar.MARCH, 1, 10);
        // A post 30 seconds before now reads Just now.
        assertEquals("Just now", PostTimeUtil.getShowTime(context, now - 30000L, now));
        assertEquals("2 minutes ago",
                PostTimeUtil.getShowTime(context, now - 150000L, now));
        // The post is on the previous calendar day, one hour earlier in the day, 25 hours before
        // now, and reads Yesterday.
        assertEquals("Yesterday",
                PostTimeUtil.getShowTime(context, at(2024, Calendar.FEBRUARY, 29, 9), now));
    }
}
