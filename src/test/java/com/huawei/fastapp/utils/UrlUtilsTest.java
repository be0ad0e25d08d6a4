/*
 * Checks UrlUtils.encodeUrl. URL delimiters and '-' stay as they are, while '#' and space are
 * encoded and then encoded again: '#' becomes %23 and then %2523, and space becomes + and then
 * %2B. Null input returns null.
 */
package com.huawei.fastapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UrlUtilsTest {
    @Test
    public void encodeUrlKeepsUrlCharactersAndEncodesOthersTwice() {
        assertEquals("https://host/a?b=1-2&c=%2523d%2B", UrlUtils.encodeUrl("https://host/a?b=1-2&c=#d "));
        assertNull(UrlUtils.encodeUrl(null));
    }
}
