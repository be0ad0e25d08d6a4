package com.huawei.fastapp.api.module.exchange;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;

import com.huawei.fastapp.core.ActivityTracker;
import com.huawei.fastapp.core.AppInfo2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExchangeProviderTest {
    @Test
    public void grantCoversOnlyTheCallersOwnData() {
        Application app = RuntimeEnvironment.getApplication();
        AppInfo2 running = new AppInfo2();
        running.setPackageName("com.example.running");
        running.setSignature("running-sign");
        ActivityTracker.INSTANCE.registerAppInfo(running);
        new DefaultExchange(app).setData("com.example.running", "running-sign", "application", "k", "v", null);

        ExchangeProvider provider = Robolectric.setupContentProvider(ExchangeProvider.class);
        shadowOf(provider).setCallingPackage(app.getPackageName());
        String permission = "content://" + provider.authority + "/permission?pkg=com.example.reader&sign=reader-sign";

        // the running app grants a reader access to its own data
        assertNotNull(provider.insert(
                Uri.parse(permission + "&callingPkg=com.example.running&callingSign=running-sign"), null));
        // another caller, which has no data here, cannot grant the running app's data away
        assertNull(provider.insert(
                Uri.parse(permission + "&callingPkg=com.example.other&callingSign=other-sign"), null));
        ActivityTracker.INSTANCE.registerAppInfo(null);
    }
}
