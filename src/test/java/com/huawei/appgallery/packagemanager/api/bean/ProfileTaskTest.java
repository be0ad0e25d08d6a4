/*
 * Places ProfileTask's profile files and derives their names. Without a URL the name is the
 * package name followed by the version code; with one it is the URL's last path segment, with the
 * query dropped. Temporary files go under ProfileCache/tmp and final files under ProfileCache with
 * a .dm suffix. Each call records the resulting path in profilePath.
 */
package com.huawei.appgallery.packagemanager.api.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProfileTaskTest {
    @Test
    public void profileFilesAreNamedFromTheUrlOrThePackageAndVersion() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File cache = new File(context.getFilesDir(), "ProfileCache");
        ProfileTask task = new ProfileTask();
        task.packageName = "com.a";
        task.versionCode = 12;
        // Creates the file on disk and sets profileName and profilePath as side effects.
        File tmp = task.createTempProfileFile(context);
        assertEquals("com.a12", task.profileName);
        assertTrue(tmp.exists());
        assertEquals(new File(cache, "tmp").getCanonicalPath(), tmp.getParentFile().getCanonicalPath());
        assertTrue(tmp.getName().startsWith("com.a12") && tmp.getName().endsWith(".tmp"));
        assertEquals(tmp.getCanonicalPath(), task.profilePath);

        task.profileUrl = "https://host/p/app.dm?x=1";
        task.createTempProfileFile(context);
        assertEquals("app.dm", task.profileName);
        File profile = task.getProfileFile(context);
        // The .dm suffix is added even when the name already ends in .dm, so app.dm becomes
        // app.dm.dm; getProfileFile only names the file and does not create it.
        assertEquals(new File(cache, "app.dm.dm").getCanonicalPath(), task.profilePath);
        assertFalse(profile.exists());

        task.profileUrl = "https://host/p/ab";
        assertTrue(task.createTempProfileFile(context).exists());
        assertEquals("ab", task.profileName);
        // A segment with no extension gives ab, and the final file is ab.dm.
        assertEquals(new File(cache, "ab.dm"), task.getProfileFile(context));
    }
}
