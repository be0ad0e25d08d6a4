/*
 * Checks that blendColors draws the first ARGB color over the second by its alpha, and that
 * withAlpha replaces the alpha but rejects values above 255.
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
public class ColorUtilsTest {
    @Test
    public void blendColorsDrawsTheFirstColorOverTheSecond() {
        assertEquals(0xFF336699, ColorUtils.blendColors(0xFF336699, 0xFFFFFFFF));
        // Black at alpha 0x80 (128 of 255) over white leaves 255 - 128 = 127, or 0x7F, per
        // channel, with an opaque result.
        assertEquals(0xFF7F7F7F, ColorUtils.blendColors(0x80000000, 0xFFFFFFFF));
        // With both colors fully transparent, the result is 0.
        assertEquals(0, ColorUtils.blendColors(0x00336699, 0x00FFFFFF));
    }

    @Test(expected = IllegalArgumentException.class)
    public void withAlphaRejectsAlphaAboveOpaque() {
        assertEquals(0x80336699, ColorUtils.withAlpha(0xFF336699, 128));
        // The first assertion must pass for the test to reach this call, which must throw for an
        // alpha of 256.
        ColorUtils.withAlpha(0xFF336699, 256);
    }
}
