/*
 * Checks that requestAppDetail on UnitedPutHttpRequest returns true once a delegate is set on the
 * ConfigManager singleton. The test runs under Robolectric with a plain Application.
 */
package com.huawei.fastapp.app.united;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.fastapp.app.http.base.BaseHttpRequest;
import com.tortetia.litegames.ConfigManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnitedPutHttpRequestTest {
    /**
     * Clears the delegate after each test. ConfigManager is a process-wide singleton, so a
     * leftover delegate would carry over into later tests.
     */
    @After
    public void dropDelegate() {
        ConfigManager.getInstance().setDelegate(null);
    }

    /** A host that registered its delegate still gets the detail request sent. */
    @Test
    public void requestAppDetailWithADelegateIsSent() {
        // Any object serves as the delegate here, and the assertion then requires requestAppDetail
        // to return true.
        ConfigManager.getInstance().setDelegate(new Object());
        assertTrue(new UnitedPutHttpRequest(RuntimeEnvironment.getApplication())
            .requestAppDetail("app|C100001", "sign", new BaseHttpRequest.EmptyRequestCallback<>()));
    }
}
