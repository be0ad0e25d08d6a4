/*
 * Checks ZipUtils.extractZipEntries, which copies the archive entries under a prefix into a
 * destination folder and returns whether that succeeded. The apk helper builds an archive with a
 * directory entry, two files under lib/arm64-v8a/ (one of them in a subfolder) and one file under
 * lib/x86/. Each file holds its own entry name as content.
 */
package com.huawei.hmf.orb.dexloader.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZipUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String apk() throws Exception {
        File zip = tmp.newFile("a.apk");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // This directory entry matches the prefix exactly, yet it adds nothing to the
            // extracted listing.
            out.putNextEntry(new ZipEntry("lib/arm64-v8a/"));
            for (String name : new String[] {"lib/arm64-v8a/liba.so", "lib/arm64-v8a/x/libb.so", "lib/x86/libc.so"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes(StandardCharsets.UTF_8));
            }
        }
        return zip.getPath();
    }

    @Test
    public void matchingEntriesAreCopiedFlatIntoTheFolder() throws Exception {
        // dest ends with a slash and does not exist yet, so extraction has to create it before the
        // listing can be read.
        String dest = tmp.getRoot() + "/lib/";
        assertTrue(ZipUtils.extractZipEntries(apk(), "lib/arm64-v8a/", dest));
        String[] names = new File(dest).list();
        Arrays.sort(names);
        // x/libb.so lands as libb.so directly in dest, so subfolders are flattened to the entry's
        // last name. lib/x86/libc.so lies outside the prefix and is skipped.
        assertArrayEquals(new String[] {"liba.so", "libb.so"}, names);
        // Content is copied unchanged: libb.so holds the bytes of its full entry name.
        assertArrayEquals("lib/arm64-v8a/x/libb.so".getBytes(StandardCharsets.UTF_8),
                Files.readAllBytes(new File(dest, "libb.so").toPath()));
    }

    @Test
    public void noMatchOrNoZipDeletesTheFolder() throws Exception {
        // dest already exists and holds a stale file, which shows that a failed extraction removes
        // the folder together with its contents.
        File dest = tmp.newFolder("out");
        assertTrue(new File(dest, "old.so").createNewFile());
        assertFalse(ZipUtils.extractZipEntries(apk(), "lib/mips/", dest.getPath() + "/"));
        assertFalse(dest.exists());
        // An archive path that does not exist also gives false rather than an exception.
        assertFalse(ZipUtils.extractZipEntries(tmp.getRoot() + "/none.apk", "lib/", dest.getPath() + "/"));
    }
}
