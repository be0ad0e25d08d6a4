/*
 * Applies a ProgressBarSkinAttr that names a colour resource to a new ProgressBar, then compares
 * the bar's progress tint with that colour.
 */
package com.huawei.fastapp;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A progress bar's skin attribute tints the bar with the colour it names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SkinAttrTest {
    @Test
    public void progressBarTakesTheAttributeColour() {
        Context context = RuntimeEnvironment.getApplication();
        ProgressBar bar = new ProgressBar(context);
        ProgressBarSkinAttr attr = new ProgressBarSkinAttr();
        // The reference id and the type name "color" together describe the value to apply. The
        // false flag is passed to apply as given.
        attr.attrValueRefId = android.R.color.holo_red_dark;
        attr.attrValueTypeName = "color";
        attr.apply(bar, false);
        // getDefaultColor reads the tint list's colour for the default state.
        assertEquals(context.getColor(android.R.color.holo_red_dark), bar.getProgressTintList().getDefaultColor());
    }
}
