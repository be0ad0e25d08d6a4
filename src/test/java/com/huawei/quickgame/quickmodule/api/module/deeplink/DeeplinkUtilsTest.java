/*
 * Checks how DeeplinkUtils.getUrl builds a URL from the uri and params of a JSON object.
 */
package com.huawei.quickgame.quickmodule.api.module.deeplink;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeeplinkUtilsTest {
    @Test
    public void deeplinkParamsOverrideQueryValues() {
        // A param with the same name as a query value replaces it, so b=2 becomes b=3 while a=1
        // stays.
        assertEquals("hap://app/x?a=1&b=3",
                DeeplinkUtils.getUrl(JSON.parseObject("{\"uri\":\"hap://app/x?a=1&b=2\",\"params\":{\"b\":3}}")));
    }

    @Test
    public void anOpaqueUriKeepsItsRecipientWithTheParams() {
        // A uri with a scheme but no slashes still gets the params added as a query after its
        // recipient.
        assertEquals("sms:10086?body=hi",
                DeeplinkUtils.getUrl(JSON.parseObject("{\"uri\":\"sms:10086\",\"params\":{\"body\":\"hi\"}}")));
    }

    @Test
    public void onlyUriWithSchemeAndParamsIsRebuilt() {
        // Params are ignored for a uri with no scheme, a uri with no params is returned as it is,
        // and a missing uri or a null object gives the empty string.
        assertEquals("/page?a=1", DeeplinkUtils.getUrl(JSON.parseObject("{\"uri\":\"/page?a=1\",\"params\":{\"b\":3}}")));
        assertEquals("hap://app/x?a=1", DeeplinkUtils.getUrl(JSON.parseObject("{\"uri\":\"hap://app/x?a=1\"}")));
        assertEquals("", DeeplinkUtils.getUrl(JSON.parseObject("{\"params\":{\"b\":3}}")));
        assertEquals("", DeeplinkUtils.getUrl(null));
    }
}
