/*
 * Checks that CheckUpdateResponse.parse maps the reply's JSON keys onto its fields and onto the
 * nested clientModuleInfo. It also checks that parse throws JsonException2 for malformed text or a
 * non-numeric value in a number field.
 */
package com.huawei.hmf.dynamicmodule.manager.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CheckUpdateResponseTest {
    @Test
    public void parseFillsTheResponseAndItsModuleInfo() throws Exception {
        // The JSON keys differ from the field names: rtnCode fills returnCode and id fills
        // moduleId. updateStatus arrives as the string "2" yet is read as the number 2. fileSize
        // 4096000000 exceeds Integer.MAX_VALUE (2147483647), so the field must hold a long, and
        // the null sha256 stays null.
        CheckUpdateResponse response = CheckUpdateResponse.parse("{\"rtnCode\":0,\"rtnDesc\":\"ok\","
                + "\"updateStatus\":\"2\",\"clientModuleInfo\":{\"modulePkg\":\"com.a\",\"id\":\"m1\","
                + "\"versionCode\":12,\"fileSize\":4096000000,\"sha256\":null}}");
        assertEquals(0, response.returnCode);
        assertEquals("ok", response.returnDesc);
        assertEquals(2, response.updateStatus);
        assertEquals("com.a", response.clientModuleInfo.modulePkg);
        assertEquals("m1", response.clientModuleInfo.moduleId);
        assertEquals(12, response.clientModuleInfo.versionCode);
        assertEquals(4096000000L, response.clientModuleInfo.fileSize);
        assertNull(response.clientModuleInfo.sha256);
    }

    @Test
    public void parseReadsTheReturnCodeOfAnErrorReply() throws Exception {
        // An error reply with only rtnCode and rtnDesc still parses; the absent updateStatus and
        // clientModuleInfo cause no failure.
        assertEquals(1, CheckUpdateResponse.parse("{\"rtnCode\":1,\"rtnDesc\":\"busy\"}").returnCode);
    }

    @Test(expected = JsonException2.class)
    public void parseRejectsMalformedJson() throws Exception {
        CheckUpdateResponse.parse("{rtnCode:");
    }

    @Test(expected = JsonException2.class)
    public void parseRejectsANonNumberForANumberField() throws Exception {
        // The quoted non-number for rtnCode is not silently replaced by a default; parse throws
        // instead.
        CheckUpdateResponse.parse("{\"rtnCode\":\"abc\"}");
    }
}
