/*
 * Builds a FastSDKInstance whose package info points at a temporary app directory, then checks how
 * its AppContext maps app-relative paths. A leading-slash path must resolve to the canonical file
 * under that directory. A path that climbs out of the directory must resolve to an empty string.
 */
package com.huawei.fastapp.core;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppContextTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void resolveAppPathKeepsPathsInsideTheAppDir() throws Exception {
        File appDir = folder.newFolder("apps", "com.example.game");
        FastSDKInstance instance = new FastSDKInstance(RuntimeEnvironment.getApplication());
        AppPackageInfo packageInfo = new AppPackageInfo();
        packageInfo.setPackageName("com.example.game");
        packageInfo.setAppPath(appDir.getCanonicalPath());
        instance.setPackageInfo(packageInfo);
        AppContext appContext = instance.getAppContext();

        assertEquals(new File(appDir, "common/icon.png").getCanonicalPath(),
            appContext.resolveAppPath("/common/icon.png"));
        // The target is a sibling directory whose name begins with the app directory's own name:
        // com.example.game2 against com.example.game. Its canonical path therefore still starts
        // with the app path as text, so comparing the two as plain string prefixes would not tell
        // them apart.
        assertEquals("", appContext.resolveAppPath("/../com.example.game2/icon.png"));
    }
}
