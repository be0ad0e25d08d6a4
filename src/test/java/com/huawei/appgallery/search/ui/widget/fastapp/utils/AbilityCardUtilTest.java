/*
 * Tests the card utility's mapping from search view types to card types, and its standard card
 * width under screen qualifiers. The width is 120 on a 400 by 700 dp mdpi screen, 0 with no
 * context, and 100 when the shorter screen side is only 100 dp.
 */
package com.huawei.appgallery.search.ui.widget.fastapp.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AbilityCardUtilTest {
    @Test
    public void viewTypesMapToCardTypesAndOthersAreUnsupported() {
        assertEquals(AbilityCardUtil.CardType.SEARCH_TYPE_APP, AbilityCardUtil.CardType.from(4));
        assertEquals(AbilityCardUtil.CardType.SEARCH_TYPE_CONTENT, AbilityCardUtil.CardType.from(3));
        // A view type other than the two mapped ones, as 2 here, is unsupported.
        assertEquals(AbilityCardUtil.CardType.SEARCH_TYPE_UNSUPPORTED, AbilityCardUtil.CardType.from(2));
    }

    @Test
    @Config(qualifiers = "w400dp-h700dp-mdpi")
    public void standardWidthIsTheCardDimension() {
        assertEquals(120, AbilityCardUtil.getStandardWidth(RuntimeEnvironment.getApplication()));
        assertEquals(0, AbilityCardUtil.getStandardWidth(null));
    }

    @Test
    @Config(qualifiers = "w100dp-h200dp-mdpi")
    public void standardWidthIsCappedAtTheShorterScreenSide() {
        assertEquals(100, AbilityCardUtil.getStandardWidth(RuntimeEnvironment.getApplication()));
    }
}
