/*
 * Builds a split downloader for a split of a chosen size and runs its storage check against a
 * faked free-space figure. preInit runs first, so the engine has a policy to ask. A split small
 * enough to fit passes silently, and one far too large is refused with a DownloadException whose
 * error code is checked.
 */
package com.huawei.appgallery.downloadengine.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.downloadengine.api.SplitTask;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.deamon.download.DownloadTaskManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The engine's storage check before a split downloads asks the disk-space policy that
 * DownloadTaskManager.preInit hands the engine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DiskSpacePolicyTest {
    /**
     * Wraps a one-split task in its session downloader and in the split downloader under test;
     * only the package name and the split size are set.
     */
    private static SplitTaskDownloader downloaderOf(long size) {
        SessionDownloadTask task = new SessionDownloadTask();
        task.setPackageName("com.example.game");
        SplitTask split = new SplitTask();
        split.setSize(size);
        task.addSplitTask(split);
        return new SplitTaskDownloader(new SessionTaskDownloader(task), split);
    }

    @Test
    public void storageCheckPassesASplitThatFitsAndRefusesOneThatDoesNot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationWrapper.init(app);
        // This comes before any storage check, since the check asks the policy that preInit
        // installs.
        DownloadTaskManager.getInstance().preInit();
        // 1000 free blocks of 4 KB on the app's files volume.
        ShadowStatFs.registerStats(app.getFilesDir(), 1000, 1000, 1000);

        // 1000 bytes fit easily in 1000 blocks of 4096 bytes, which is 4,096,000 bytes, so no
        // exception is thrown.
        downloaderOf(1000).checkStorage();
        try {
            // 100 MB is 104,857,600 bytes, about 25 times the free space, so the check throws.
            downloaderOf(100L * 1024 * 1024).checkStorage();
            fail("a 100 MB split fitted in 4 MB");
        } catch (DownloadException e) {
            // The refusal carries error code 121.
            assertEquals(121, e.getErrorCode());
        }
    }
}
