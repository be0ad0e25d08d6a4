/*
 * Checks that BoldTagParser returns the first [b]...[/b] range, with tags matched in either case,
 * and returns null when the closing tag is missing.
 */
package com.tortetia.litegames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BoldTagParserTest {
    @Test
    public void parseReturnsTheFirstTaggedRangeInEitherCase() {
        // The span runs from the "[B]" at index 2 to just past the "]" of "[/b]" at index 10, so
        // the end is 11 and the tags fall inside the range; the later "[b]x[/b]" is ignored.
        SpanMatch match = new BoldTagParser().parse("ab[B]cd[/b]e[b]x[/b]");
        assertEquals(2, match.getStart());
        assertEquals(11, match.getEnd());
        assertNull(new BoldTagParser().parse("ab[b]cd"));
    }
}
