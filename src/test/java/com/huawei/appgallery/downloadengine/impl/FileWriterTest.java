/*
 * Asserts that an I/O failure while writing a download file surfaces as FileWriter's
 * DiskSpaceNotEnoughException, with the IOException kept as its cause.
 */
package com.huawei.appgallery.downloadengine.impl;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileWriterTest {
    @Test
    public void aFailedWriteIsReportedAsDiskSpaceNotEnough() throws Exception {
        File file = File.createTempFile("fwt", ".bin");
        // Mode "r" opens the temporary file without write access, so the write below must fail;
        // try-with-resources closes the writer before the catch runs.
        try (FileWriter writer = new FileWriter(file, "r")) {
            writer.write(new byte[] {1, 2}, 0, 2);
            fail();
        } catch (FileWriter.DiskSpaceNotEnoughException e) {
            assertTrue(e.getCause() instanceof IOException);
        } finally {
            file.delete();
        }
    }
}
