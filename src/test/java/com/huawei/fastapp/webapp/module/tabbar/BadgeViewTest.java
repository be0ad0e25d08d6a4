/*
 * Measures a BadgeView at unspecified size after setBadgeView(8), and again after
 * setBadgeText("99+"). The badge must grow in both width and height once it shows text.
 */
package com.huawei.fastapp.webapp.module.tabbar;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BadgeViewTest {
    @Test
    public void countShownAfterRedDotGrowsPastTheDot() {
        BadgeView badge = new BadgeView(RuntimeEnvironment.getApplication());
        badge.setBadgeView(8);
        // An UNSPECIFIED spec with size 0 puts no bound on the view, so each measured size is the
        // badge's own wanted size.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        badge.measure(unspecified, unspecified);
        int dotWidth = badge.getMeasuredWidth();
        int dotHeight = badge.getMeasuredHeight();

        badge.setBadgeText("99+");
        badge.measure(unspecified, unspecified);
        assertTrue(badge.getMeasuredWidth() > dotWidth);
        assertTrue(badge.getMeasuredHeight() > dotHeight);
    }
}
