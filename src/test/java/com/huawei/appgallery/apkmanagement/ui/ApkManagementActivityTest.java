package com.huawei.appgallery.apkmanagement.ui;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The APK management page opens in the program's Application: its layout holds every view that onCreate looks up. */
@RunWith(RobolectricTestRunner.class)
public class ApkManagementActivityTest {

    @Test
    public void pageIsCreated() {
        ApkManagementActivity activity = Robolectric.buildActivity(ApkManagementActivity.class).create().get();
        assertFalse(activity.isFinishing());
    }
}
