/*
 * Verifies that CardStyleHelper.applyStyle gives a white status bar to a page whose body
 * background is white when status bar icon styling is unsupported. That support flag is a static
 * field on StatusBarStyler, forced on through reflection for this test and reset afterwards.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.StatusBarStyler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardStyleHelperTest {
    /**
     * Resets the static flag after each test, so later tests in the same process see status bar
     * styling as supported.
     */
    @After
    public void restoreStatusBarSupport() {
        ReflectionHelpers.setStaticField(StatusBarStyler.class, "isNotSupported", false);
    }

    /** Without status bar style support, a page with a white body gets a white status bar, not a black one. */
    @Test
    public void aLightPageGetsAWhiteStatusBarWhenIconStyleIsUnsupported() {
        ApplicationWrapper.init(RuntimeEnvironment.getApplication());
        ReflectionHelpers.setStaticField(StatusBarStyler.class, "isNotSupported", true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout layout = new LinearLayout(activity);
        // A page selector holding a body selector with a white background; applyStyle is told to
        // read the .page entry.
        String css = "{\".page\":{\".body\":{\"backgroundColor\":\"#FFFFFF\"}}}";
        CardStyleHelper.applyStyle(0, activity, css, ".page", layout);
        // White rather than black: with icon styling unsupported, the bar color follows the light
        // body.
        assertEquals(Color.WHITE, activity.getWindow().getStatusBarColor());
    }
}
