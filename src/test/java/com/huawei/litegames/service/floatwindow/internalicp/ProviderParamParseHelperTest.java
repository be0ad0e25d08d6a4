/*
 * Tests how ProviderParamParseHelper turns a selection string and its arguments into a
 * column-to-value map, and which inputs make it return null instead.
 */
package com.huawei.litegames.service.floatwindow.internalicp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProviderParamParseHelperTest {
    /**
     * One shared instance from getInstance serves both tests.
     */
    private final ProviderParamParseHelper helper = ProviderParamParseHelper.getInstance();

    @Test
    public void selectionBecomesColumnValueMap() {
        // Each ? is paired with the argument at the same position, and spaces around = make no
        // difference, so packageName gets com.a and appId gets 7.
        Map<String, String> map = helper.getSelectParamMap("packageName=? and appId = ?", new String[] {"com.a", "7"});
        assertEquals(2, map.size());
        assertEquals("com.a", map.get("packageName"));
        assertEquals("7", map.get("appId"));
    }

    @Test
    public void unlistedColumnsLiteralsAndCountMismatchAreRefused() {
        // Each of these returns null: a column the helper does not accept, a literal in place of
        // ?, two placeholders with one argument, an or clause, and an empty selection.
        assertNull(helper.getSelectParamMap("detailId=?", new String[] {"d"}));
        assertNull(helper.getSelectParamMap("packageName='com.a'", new String[] {"com.a"}));
        assertNull(helper.getSelectParamMap("packageName=? and status=?", new String[] {"com.a"}));
        assertNull(helper.getSelectParamMap("packageName=? or 1=1", new String[] {"com.a"}));
        assertNull(helper.getSelectParamMap("", new String[0]));
    }
}
