/*
 * Checks how UriUtils.parseUri splits a URI into the part before '?' and a JSON object of its
 * decoded query parameters, and when it gives no parameters at all.
 */
package com.huawei.fastapp.webapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.util.Pair;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UriUtilsTest {
    @Test
    public void jsApiUriSplitsIntoBaseAndDecodedParams() {
        // x=1%202 decodes to "1 2", and y with no '=' maps to an empty string. k=a=b splits only
        // at the first '='. bad=%zz cannot be decoded, so it is kept as written.
        Pair<String, JSONObject> result = UriUtils.parseUri("app.example/openPage?x=1%202&y&k=a=b&bad=%zz");
        assertEquals("app.example/openPage", result.first);
        assertEquals("1 2", result.second.getString("x"));
        assertEquals("", result.second.getString("y"));
        assertEquals("a=b", result.second.getString("k"));
        assertEquals("%zz", result.second.getString("bad"));
    }

    @Test
    public void uriWithoutQueryOrWithLeadingMarkHasNoParams() {
        assertEquals("a/b", UriUtils.parseUri("a/b").first);
        assertNull(UriUtils.parseUri("a/b").second);
        // A '?' at index 0 is not taken as the separator. The whole text is returned as the base
        // with no params, the same as when there is no '?' at all.
        assertEquals("?x=1", UriUtils.parseUri("?x=1").first);
        assertNull(UriUtils.parseUri("?x=1").second);
    }
}
