/*
 * Checks VersionLevelParser.parseApiLevel, which turns the version after the underscore in an
 * EmotionUI string into an API level.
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
public class VersionLevelParserTest {
    @Test
    public void parseApiLevelReadsTheVersionAfterTheUnderscore() {
        // 3.0.5 gives 8 and 3.0.1 gives 7, so the level depends on the full version and not only
        // the major number.
        assertEquals(8, VersionLevelParser.parseApiLevel("EmotionUI_3.0.5"));
        assertEquals(7, VersionLevelParser.parseApiLevel("EmotionUI_3.0.1"));
        assertEquals(13, VersionLevelParser.parseApiLevel("EmotionUI_5.1.2"));
    }

    @Test
    public void parseApiLevelGivesZeroWithoutUnderscoreOrKnownVersion() {
        // A space in place of the underscore gives 0, and so does a version the parser does not
        // list.
        assertEquals(0, VersionLevelParser.parseApiLevel("EmotionUI 5.1"));
        assertEquals(0, VersionLevelParser.parseApiLevel("EmotionUI_9.9"));
    }
}
