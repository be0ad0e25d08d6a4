/*
 * Builds zip archives with a chosen number of entries in a temporary folder and passes them to
 * UnzipUtils.doUnzip. A 3-entry archive must extract and return the target directory, while an
 * 8193-entry archive must make doUnzip return null.
 */
package com.huawei.fastapp.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnzipUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes count entries named f0.js, f1.js and so on, each holding the low byte of i, so only
     * the entry count differs between archives. Try-with-resources closes the stream, which
     * finishes the zip before it is read.
     */
    private File zipWithEntries(int count) throws IOException {
        File zip = folder.newFile("pkg" + count + ".rpk");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (int i = 0; i < count; i++) {
                out.putNextEntry(new ZipEntry("f" + i + ".js"));
                out.write(i);
                out.closeEntry();
            }
        }
        return zip;
    }

    @Test
    public void doUnzipRefusesMoreEntriesThanTheUnzipLimit() throws Exception {
        File dir = folder.newFolder("out");
        assertEquals(dir, UnzipUtils.doUnzip(zipWithEntries(3), dir.getPath()));
        // The large archive gets its own fresh output folder, which keeps this extraction apart
        // from the first one.
        assertNull(UnzipUtils.doUnzip(zipWithEntries(8193), folder.newFolder("many").getPath()));
    }
}
