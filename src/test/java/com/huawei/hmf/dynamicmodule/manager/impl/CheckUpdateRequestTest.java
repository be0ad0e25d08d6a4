/*
 * Checks how CheckUpdateRequest builds its URL and JSON body from a base address and a
 * ClientInfo2. It also checks that the constructor refuses an empty base address with
 * IllegalArgumentException.
 */
package com.huawei.hmf.dynamicmodule.manager.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CheckUpdateRequestTest {
    @Test
    public void requestJoinsTheModulePathAndSendsTheClientInfo() throws Exception {
        ClientInfo2 info = new ClientInfo2();
        info.setModuleInfo("com.a", "1.0", 3, null);
        info.setModuleId("m1");
        // The base address with or without a trailing slash gives the same URL, so the
        // module-service path is joined with a single slash either way.
        CheckUpdateRequest request = new CheckUpdateRequest("https://host/", info);
        assertEquals("https://host/module-service/v1/client/module", request.getUrl());
        assertEquals("https://host/module-service/v1/client/module",
                new CheckUpdateRequest("https://host", info).getUrl());

        // The body is checked by substrings, so key order does not matter; moduleVersionCode must
        // be a bare JSON number (3), not a quoted string.
        String body = request.getBody();
        assertTrue(body, body.startsWith("{") && body.endsWith("}"));
        assertTrue(body, body.contains("\"modulePkg\":\"com.a\""));
        assertTrue(body, body.contains("\"moduleVersionCode\":3"));
        assertTrue(body, body.contains("\"moduleId\":\"m1\""));
        assertTrue(body, body.contains("\"system\":\"Android\""));
        // No installedModuleId key may appear for this info; the last argument given to
        // setModuleInfo was null.
        assertFalse(body, body.contains("installedModuleId"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void requestWithoutAConfiguredUrlIsRefused() {
        // The refusal happens in the constructor, before any URL or body is built.
        new CheckUpdateRequest("", new ClientInfo2());
    }
}
