/*
 * Hosts the system uninstall dialog for one package and relays its outcome to UninstallTask.
 * onCreate reads the package, all-users flag and task id from the launch intent and cancels the
 * 5-second timeout that BaseUninstallProcess posted. It then starts the DELETE intent for result
 * with request code 101. onActivityResult turns a cancel into onCleanup's fixed code and any other
 * result into the returned install result, dropping the package from the installed list on
 * success. onCreate and onDestroy hand the "uninstall:<package>" key and this activity to
 * PackageManagerImpl.taskCallback when one is set.
 */
package com.huawei.appgallery.packagemanager.impl.uninstall.process;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.appgallery.packagemanager.api.callback.PackageActivityCallback;
import com.huawei.appgallery.packagemanager.impl.PackageManagerImpl;
import com.huawei.appgallery.packagemanager.impl.base.PackageBaseActivity;
import com.huawei.appgallery.packagemanager.impl.base.PackageInstallerActivityOverTimeHandler;
import com.huawei.appgallery.packagemanager.impl.uninstall.control.UninstallTask;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.tortetia.litegames.PackageManagerGroup;
import com.tortetia.litegames.PackageListService;

public class PackageUninstallerActivity extends PackageBaseActivity {
    private String packageName = "";
    private boolean uninstallForAllUser = false;
    private long taskId;
    private String uninstallTaskKey = "";

    /**
     * Reports the task with the fixed code 1000001 and last argument 4. onActivityResult calls
     * this when the system dialog returns RESULT_CANCELED.
     */
    @Override
    protected void onCleanup() {
        super.onCleanup();
        PackageManagerGroup.INSTANCE.i("PackageUninstallerActivity", " package uninstall system callback:packageName:" + packageName + " user cancel");
        UninstallTask.start(this.getApplicationContext(), packageName, 1000001, taskId, 4);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PackageManagerGroup.INSTANCE.d("PackageUninstallerActivity", " onActivityResult requestCode:" + requestCode + ",resultCode:" + resultCode);
        if (101 == requestCode) {
            exitRequested = true;
            if (resultCode == Activity.RESULT_CANCELED) {
                onCleanup();
            } else {
                // -5 stays as the code when data is null or lacks the extra, so a result without
                // details is never taken as success.
                int returnCode = -5;
                if (data != null) {
                    returnCode = data.getIntExtra("android.intent.extra.INSTALL_RESULT", -5);
                }
                PackageManagerGroup.INSTANCE.i("PackageUninstallerActivity", " package uninstall system callback:packageName:" + packageName + ",returnCode:" + returnCode);
                // 1 is the system's "delete succeeded" result code
                if (1 == returnCode) {
                    InterfaceBusManager.callMethod(PackageListService.class).removeInstalledPackage(packageName);
                }
                UninstallTask.start(this.getApplicationContext(), packageName, returnCode, taskId, 4);
            }
        }
        // finish runs for every request code, so an unexpected result also closes this activity.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (null == intent) {
            finish();
            PackageManagerGroup.INSTANCE.e("PackageUninstallerActivity", "error intent");
            return;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        packageName = safeIntent.getStringExtra("uninstall_packagename");
        // A missing package extra skips cancelling the timeout, and the DELETE uri below then
        // reads "package:null".
        if (packageName != null) {
            PackageInstallerActivityOverTimeHandler.getInstance(this.getApplicationContext()).removeMessages(packageName.hashCode());
        }
        uninstallForAllUser = safeIntent.getBooleanExtra("uninstall_for_all_user", false);
        taskId = safeIntent.getLongExtra("uninstall_taskId", 0);
        // For example, the package com.example.app gives the key "uninstall:com.example.app".
        uninstallTaskKey = "uninstall:" + packageName;
        Intent uninstallApk = new Intent("android.intent.action.DELETE", Uri.parse("package:" + packageName));
        // RETURN_RESULT makes the system uninstaller send back a result, which onActivityResult
        // reads from INSTALL_RESULT.
        uninstallApk.putExtra("android.intent.extra.RETURN_RESULT", true);
        uninstallApk.putExtra("android.intent.extra.UNINSTALL_ALL_USERS", uninstallForAllUser);
        PackageManagerGroup.INSTANCE.i("PackageUninstallerActivity", "onCreate packageName:" + packageName);
        try {
            startActivityForResult(uninstallApk, 101);
        } catch (ActivityNotFoundException e) {
            // When nothing handles DELETE, the task is reported with 1000001 and last argument 5
            // rather than 4. There is no return after finish, so the callback below still runs.
            UninstallTask.start(this.getApplicationContext(), packageName, 1000001, taskId, 5);
            finish();
        }
        PackageActivityCallback callback = PackageManagerImpl.taskCallback;
        if (null != callback) {
            callback.onUninstall(uninstallTaskKey, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the system dialog if it is still open, so it does not outlive this activity.
        this.finishActivity(101);
        PackageActivityCallback callback = PackageManagerImpl.taskCallback;
        if (null != callback) {
            // Uses the same key as the onUninstall call in onCreate, so the two calls pair up for
            // one task.
            callback.onInstall(uninstallTaskKey, this);
        }
        PackageManagerGroup.INSTANCE.d("PackageUninstallerActivity", "removeTaskId:" + uninstallTaskKey);
    }
}
