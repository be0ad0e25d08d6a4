/*
 * Parses page paths with PathParserUtil.parseToJsonString, reads the JSON back with fastjson, and
 * checks the uri and the decoded params object.
 */
package com.huawei.fastapp.api.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PathParserUtilTest {
    @Test
    public void pagePathBecomesUriAndDecodedParams() {
        // %20 in k2 decodes to a space. k3, which has no =, gets an empty value. The %zz in bad
        // cannot be decoded, so that key is left out.
        JSONObject json = JSON.parseObject(PathParserUtil.parseToJsonString("/p1/p2?k1=1&k2=%20x&k3&bad=%zz"));
        assertEquals("/p1/p2", json.getString("uri"));
        JSONObject params = json.getJSONObject("params");
        assertEquals("1", params.getString("k1"));
        assertEquals(" x", params.getString("k2"));
        assertEquals("", params.getString("k3"));
        assertFalse(params.containsKey("bad"));
    }

    @Test
    public void pathWithoutQueryHasOnlyUri() {
        JSONObject json = JSON.parseObject(PathParserUtil.parseToJsonString("/p1"));
        assertEquals("/p1", json.getString("uri"));
        // With no ?, there is no params key at all, not an empty object. An empty path gives null
        // instead of JSON.
        assertFalse(json.containsKey("params"));
        assertNull(PathParserUtil.parseToJsonString(""));
    }
}
