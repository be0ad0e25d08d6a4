/*
 * Checks that GameJsCallback.fail produces JSON that fastjson can parse back, even when the
 * message holds quotes, a backslash and a newline.
 */
package com.huawei.quickgame.quickmodule.api;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameJsCallbackTest {
    @Test
    public void failMessageWithQuotesBackslashAndNewlineStaysValidJson() {
        String message = "file \"level2.png\" not found\nin C:\\games";
        // The result must have _cbMethod fail and _cbArgs holding the original message first and
        // the code 200 second, so every special character has to be escaped and restored exactly.
        JSONObject json = JSON.parseObject(GameJsCallback.fail(message, 200));
        assertEquals("fail", json.getString("_cbMethod"));
        assertEquals(message, json.getJSONArray("_cbArgs").getString(0));
        assertEquals(200, json.getJSONArray("_cbArgs").getIntValue(1));
    }
}
