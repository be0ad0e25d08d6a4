/*
 * Checks StringJoinUtils: the separator goes only between elements, affixes wrap each element, and
 * empty or null input gives an empty string.
 */
package com.tortetia.litegames;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StringJoinUtilsTest {
    @Test
    public void joinPutsTheSeparatorBetweenElements() {
        assertEquals("arm64-v8a,armeabi", StringJoinUtils.join(Arrays.asList("arm64-v8a", "armeabi"), ","));
    }

    @Test
    public void affixesWrapEveryElementAndEmptyInputGivesEmpty() {
        // A null element is written as "null" and wrapped like the others, and a null separator
        // puts nothing between the elements.
        assertEquals("[a][null]", StringJoinUtils.joinArrayWithAffixes(new String[] {"a", null}, null, "[", "]"));
        assertEquals("", StringJoinUtils.join(Collections.emptyList(), ","));
        assertEquals("", StringJoinUtils.joinArray(null, ","));
    }
}
