/*
 * Checks with Robolectric that SafeIntentUtils.safeGetSerializableExtra gives null when the stored
 * extra has a different class than the one asked for, and gives the value itself when the class
 * matches.
 */
package com.huawei.hbs2.framework.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SafeIntentUtilsTest {
    @Test
    public void serializableOfAnotherTypeGivesNull() {
        Intent intent = new Intent().putExtra("count", "12");
        // The extra is the String "12", not a number, so asking for Integer returns null rather
        // than a parsed 12 or a ClassCastException.
        Integer count = SafeIntentUtils.safeGetSerializableExtra(intent, "count", Integer.class);
        assertNull(count);
        String text = SafeIntentUtils.safeGetSerializableExtra(intent, "count", String.class);
        assertEquals("12", text);
    }
}
