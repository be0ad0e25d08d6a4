/*
 * Runs the file helpers in a temporary directory. A move over an existing file replaces its
 * content and deletes the source. A copy from that now-missing source returns false, and so does a
 * move into a subdirectory that was never created; the failed move leaves its source in place.
 */
package com.huawei.appgallery.packagemanager.impl.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileMoveUtilsTest {
    @Test
    public void moveFileReplacesTheTargetAndRemovesTheSource() throws Exception {
        File dir = Files.createTempDirectory("fm").toFile();
        File src = new File(dir, "a.obb");
        File dest = new File(dir, "b.obb");
        Files.write(src.toPath(), "data".getBytes(StandardCharsets.UTF_8));
        // Filling the destination with different content first shows that moveFile overwrites an
        // existing target rather than refusing it.
        Files.write(dest.toPath(), "old".getBytes(StandardCharsets.UTF_8));
        assertTrue(FileMoveUtils.moveFile(src, dest));
        assertFalse(src.exists());
        assertEquals("data", new String(Files.readAllBytes(dest.toPath()), StandardCharsets.UTF_8));

        assertFalse(FileMoveUtils.copyFile(src, new File(dir, "c.obb")));
        // The none directory is never created, so this move cannot succeed; the next assertion
        // requires that a failed move keeps its source.
        assertFalse(FileMoveUtils.moveFile(dest, new File(dir, "none/d.obb")));
        assertTrue(dest.exists());
    }
}
