/*
 * Moves a three-byte file from the cache directory into the backup directory returned by the
 * process, then checks that the source is gone and the target holds the same bytes. A second case
 * expects a move from a source that was never written to return false and to create no target.
 */
package com.huawei.appgallery.packagemanager.impl.install.control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackupFileProcessTest {
    @Test
    public void failedInstallApkIsMovedToTheBackupDirectory() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File source = new File(context.getCacheDir(), "app.apk");
        // Known bytes let the final comparison show that the content was carried over, not only
        // that a file appeared at the target.
        Files.write(source.toPath(), new byte[] {1, 2, 3});
        BackupFileProcess process = new BackupFileProcess();
        File backupDir = process.getBackupDir(context);
        assertNotNull(backupDir);

        // The target keeps the source's name and sits inside the directory that getBackupDir gave,
        // so the move stays within that directory.
        File target = new File(backupDir, source.getName());
        assertTrue(process.moveBackupFile(context, source, target));
        assertFalse(source.exists());
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void missingApkIsNotMoved() {
        Context context = RuntimeEnvironment.getApplication();
        File target = new File(context.getExternalFilesDir(""), "none.apk");
        // The source file is never created, so the move must report false; checking the target
        // afterwards shows that a failed move leaves no empty file behind.
        assertFalse(new BackupFileProcess().moveBackupFile(context, new File(context.getCacheDir(), "none.apk"), target));
        assertFalse(target.exists());
    }
}
