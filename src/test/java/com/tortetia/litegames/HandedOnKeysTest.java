/*
 * Sends an "installed" status message to PackageStatusHandler for a task with one base APK. Checks
 * that exactly one local broadcast with ProcessConstants.ACTION_APK_REMOVED carries that APK's
 * path under EXTRA_PACKAGE_PATH. Sender and receiver share these two constants, so they stay in
 * step.
 */
package com.tortetia.litegames;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.appgallery.packagemanager.api.bean.InstallRequest;
import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.hmf.md.bootstrap.AgreementDataModuleBootstrap;
import com.huawei.hmf.repository.ComponentRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Values one part hands on and another reads, under the same name at both ends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HandedOnKeysTest {

    @Test
    public void installedApkPathReachesTheApkManagementPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationWrapper.init(app);
        // The install report after the broadcast builds a server request, which reads the
        // agreement module.
        AgreementDataModuleBootstrap.register(ComponentRepository.getRepository());
        // The path is compared as an exact string, so the canonical form is built once and used
        // both in the task and in the assertion.
        String apkPath = new File(app.getFilesDir(), "game.apk").getCanonicalPath();
        // Listens as ApkManagementActivity does: its action, its extra.
        List<String> removed = new ArrayList<>();
        // The receiver is registered before the message is sent so that the broadcast is caught;
        // it records each path it receives.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                removed.add(intent.getStringExtra(ProcessConstants.EXTRA_PACKAGE_PATH));
            }
        }, new IntentFilter(ProcessConstants.ACTION_APK_REMOVED));

        InstallRequest.ApkInfo base = new InstallRequest.ApkInfo();
        base.filePath = apkPath;
        base.moduleName = "base";
        // The task carries the package name and version from the install request; its APK list is
        // replaced with one holding only the base APK, so exactly one path can come back.
        ManagerTask task = ManagerTask.fromTaskInfo(new InstallRequest.Builder2()
                .setPackageName("com.example.game").setVersionCode(3).build());
        task.apkInfos = new ArrayList<>();
        task.apkInfos.add(base);
        // Status 5 with result 1: the package is installed.
        PackageStatusHandler.INSTANCE.obtainMessage(0, 5, 1, task).sendToTarget();
        // Runs the work queued on the main looper, where the message and the local broadcast are
        // delivered here; without it the list would still be empty.
        ShadowLooper.idleMainLooper();

        assertEquals(1, removed.size());
        assertEquals(apkPath, removed.get(0));
    }
}
