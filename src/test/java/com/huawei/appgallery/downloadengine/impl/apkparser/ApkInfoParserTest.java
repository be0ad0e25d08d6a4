/*
 * Drives the APK info parser with files it cannot read. The extension is taken from the file name
 * and checked first. Only a known extension reaches the package manager, and that step's failure
 * comes back as a message on an unsuccessful result.
 */
package com.huawei.appgallery.downloadengine.impl.apkparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApkInfoParserTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes the bytes to a new file in the rule's temporary folder, which is removed after each
     * test, and returns its path.
     */
    private String write(String name, byte[] content) throws IOException {
        File file = folder.newFile(name);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return file.getPath();
    }

    private static ApkInfoResult parse(String path) {
        Context context = RuntimeEnvironment.getApplication();
        return new ApkInfoParser().getApkInfo(path, false, context);
    }

    @Test
    public void packagesAreReadByExtensionAndUnreadableOnesReportWhy() throws IOException {
        // The extension is lowercased before it is reported, so TXT appears as txt.
        assertEquals("UnKnown extension:txt", parse(write("game.TXT", new byte[] {0})).getErrorMsg());
        assertTrue(parse(write("game", new byte[] {0})).getErrorMsg().startsWith("Unable to get extension"));
        // A one-byte .apk passes the extension check but is not a real package, so the failure
        // comes from the package manager step.
        ApkInfoResult notAnApk = parse(write("game.apk", new byte[] {0}));
        assertFalse(notAnApk.isSuccess());
        assertEquals("Fail to get apk info by PackageManager", notAnApk.getErrorMsg());
    }
}
