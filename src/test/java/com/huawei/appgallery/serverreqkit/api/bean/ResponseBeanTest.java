/*
 * Tests parsing a server body into the response bean. rtnCode is read as an int whether it is
 * given as a string or a number, rtnDesc is read as text, and unknown fields are ignored. Success
 * means rtnCode 0. A body that is not JSON throws and leaves the bean marked as an error.
 */
package com.huawei.appgallery.serverreqkit.api.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResponseBeanTest {
    @Test
    public void parsedServerCodesDecideSuccess() throws Exception {
        ResponseBean failed = new ResponseBean().parse(null, "{\"rtnCode\":\"1\",\"rtnDesc\":\"busy\",\"other\":2}");
        // The transport response code stays OK even though the server's rtnCode of 1 marks the
        // request as failed.
        assertEquals(ResponseBean.OK, failed.getResponseCode());
        assertEquals(1, failed.getRtnCode_());
        assertEquals("busy", failed.getRtnDesc_());
        assertFalse(failed.isResponseSucc());
        assertTrue(new ResponseBean().parse(null, "{\"rtnCode\":0}").isResponseSucc());
    }

    @Test
    public void malformedBodyLeavesTheResponseFailed() {
        ResponseBean bean = new ResponseBean();
        assertThrows(JSONException.class, () -> bean.parse(null, "<html>"));
        // Although the exception escapes parse, the bean afterwards reports ERROR and no success.
        assertEquals(ResponseBean.ERROR, bean.getResponseCode());
        assertFalse(bean.isResponseSucc());
    }
}
