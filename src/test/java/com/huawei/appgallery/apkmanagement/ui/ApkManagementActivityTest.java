package com.huawei.appgallery.apkmanagement.ui;

import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The APK management page opens: its layout holds every view that onCreate looks up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApkManagementActivityTest {

    @Test
    public void pageIsCreated() {
        ApplicationWrapper.init(RuntimeEnvironment.getApplication());
        ApkManagementActivity activity = Robolectric.buildActivity(ApkManagementActivity.class).create().get();
        assertFalse(activity.isFinishing());
    }
}
