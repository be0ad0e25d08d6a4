/*
 * Builds a FastSDKInstance with a package info and a platform config for the same package,
 * attaches it to an AppModule, and checks the package name and log level in the JSON that getInfo
 * returns.
 */
package com.huawei.fastapp.api.module;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.core.AppInfo2;
import com.huawei.fastapp.core.AppPackageInfo;
import com.huawei.fastapp.core.FastSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppModuleTest {
    /** getInfo gives the running app's log level from its manifest, not its entry page. */
    @Test
    public void getInfoReportsTheAppsLogLevel() {
        FastSDKInstance instance = new FastSDKInstance(RuntimeEnvironment.getApplication());
        AppPackageInfo packageInfo = new AppPackageInfo();
        packageInfo.setPackageName("com.example.game");
        // The log level is set only on AppPackageInfo, so debug in the result can come only from
        // there.
        packageInfo.setLogLevel("debug");
        instance.setPackageInfo(packageInfo);
        // The platform config is taken from the instance, changed and set back. Its entry Demo
        // must not show up as the log level.
        AppInfo2 platformConfig = instance.getPlatformConfig();
        platformConfig.setPackageName("com.example.game");
        platformConfig.setEntry("Demo");
        instance.setPlatformConfig(platformConfig);
        AppModule module = new AppModule();
        module.setQASDKInstance(instance);

        // getInfo reads the instance attached through setQASDKInstance, so that call must come
        // first.
        JSONObject info = module.getInfo();

        assertEquals("com.example.game", info.getString("packageName"));
        assertEquals("debug", info.getString("logLevel"));
    }
}
