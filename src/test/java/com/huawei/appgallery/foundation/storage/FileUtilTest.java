/*
 * Confirms that FileUtil.calcHash digests a file's bytes with the named algorithm and returns
 * lowercase hex. It also returns null, rather than throwing, when the file or the algorithm does
 * not exist.
 */
package com.huawei.appgallery.foundation.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileUtilTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void calcHashGivesTheFileDigestInLowercaseHex() throws Exception {
        File file = folder.newFile("a.apk");
        Files.write(file.toPath(), "abc".getBytes(StandardCharsets.US_ASCII));
        // The expected value is the standard SHA-256 of the three ASCII bytes abc, in lowercase.
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
                FileUtil.calcHash(file.getPath(), "SHA-256"));
    }

    @Test
    public void missingFileOrUnknownAlgorithmGivesNull() throws Exception {
        File file = folder.newFile("b.apk");
        // The .gone path is never created, so this covers the missing file; the next line uses an
        // existing file so that only the algorithm is wrong.
        assertNull(FileUtil.calcHash(file.getPath() + ".gone", "SHA-256"));
        assertNull(FileUtil.calcHash(file.getPath(), "NO-SUCH-HASH"));
    }
}
