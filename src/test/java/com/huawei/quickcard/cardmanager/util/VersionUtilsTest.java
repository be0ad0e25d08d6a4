package com.huawei.quickcard.cardmanager.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VersionUtilsTest {
    @Test
    public void versionsComeFromMetaDataAndDefaultsAreNotKept() {
        Application app = RuntimeEnvironment.getApplication();
        // The shadow package manager's mutable package info is edited in place, so later meta-data
        // changes reach VersionUtils.
        ApplicationInfo info = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        info.metaData = new Bundle();
        assertEquals(1000, VersionUtils.getPlatformVersion(app));
        assertEquals("11.3.2.300", VersionUtils.getSdkVersionName(app));

        Bundle metaData = new Bundle();
        metaData.putInt("com.huawei.quickcard.apiLevel2", 1105);
        metaData.putString("com.huawei.quickcard.sdkVersionName", "12.0.1.100");
        info.metaData = metaData;
        assertEquals(1105, VersionUtils.getPlatformVersion(app));
        assertEquals("12.0.1.100", VersionUtils.getSdkVersionName(app));
    }
}
