/*
 * Sets up ExchangeProvider with one running app, com.example.running, which has key k stored with
 * value v. The tests check that permission grants and data reads are judged against the calling
 * package and signature in the URI, not against the running app. AS_RUNNING and AS_OTHER are the
 * caller query parts appended to each URI. Each test registers the running app afresh and clears
 * it afterwards.
 */
package com.huawei.fastapp.api.module.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.fastapp.core.ActivityTracker;
import com.huawei.fastapp.core.AppInfo2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExchangeProviderTest {
    /**
     * The caller part of the query: this one matches the registered running app's package and
     * signature, and the next one does not.
     */
    private static final String AS_RUNNING = "&callingPkg=com.example.running&callingSign=running-sign";
    private static final String AS_OTHER = "&callingPkg=com.example.other&callingSign=other-sign";

    private ExchangeProvider provider;

    @Before
    public void runningAppWithData() {
        Application app = RuntimeEnvironment.getApplication();
        AppInfo2 running = new AppInfo2();
        running.setPackageName("com.example.running");
        running.setSignature("running-sign");
        ActivityTracker.INSTANCE.registerAppInfo(running);
        // The data is written through DefaultExchange before the provider is created.
        new DefaultExchange(app).setData("com.example.running", "running-sign", "application", "k", "v", null);
        provider = Robolectric.setupContentProvider(ExchangeProvider.class);
        // The provider-level calling package is the test app's own package for both callers, so
        // only the URI parameters tell them apart.
        shadowOf(provider).setCallingPackage(app.getPackageName());
    }

    @After
    public void noRunningApp() {
        // Clears the tracked app so that a later test does not see com.example.running as running.
        ActivityTracker.INSTANCE.registerAppInfo(null);
    }

    @Test
    public void grantCoversOnlyTheCallersOwnData() {
        // pkg and sign name the reader that is being granted access. The caller part is appended
        // per request.
        String permission = "content://" + provider.authority + "/permission?pkg=com.example.reader&sign=reader-sign";

        // the running app grants a reader access to its own data
        assertNotNull(provider.insert(Uri.parse(permission + AS_RUNNING), null));
        // another caller, which has no data here, cannot grant the running app's data away
        assertNull(provider.insert(Uri.parse(permission + AS_OTHER), null));
    }

    @Test
    public void readIsCheckedForTheCallerNotForTheRunningApp() {
        String data = "content://" + provider.authority + "/data?pkg=com.example.running&sign=running-sign&key=k";

        // The running app reads its own value through the value column.
        Cursor own = provider.query(Uri.parse(data + AS_RUNNING), null, null, null, null);
        own.moveToFirst();
        assertEquals("v", own.getString(own.getColumnIndex("value")));
        try {
            // The same data URI with the other caller must throw SecurityException.
            provider.query(Uri.parse(data + AS_OTHER), null, null, null, null);
            fail("a caller without permission read the running app's data");
        } catch (SecurityException expected) {
            // the caller holds no permission on that data
        }
    }
}
