/*
 * Builds and launches intents for installing a package file. createSystemInstallIntent returns an
 * INSTALL_PACKAGE intent for the file and leaves starting it to the caller. startSystemInstall
 * logs the SDK level, then hands the task to startInstallerActivity. That method checks the file
 * on disk and starts PackageInstallerActivity with the task's details as extras. The two paths
 * share no state.
 */
package com.huawei.fastapp.app.install;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.huawei.fastapp.utils.FastLogUtils;

import java.io.File;

/**
 * System Install API Helper
 */
public abstract class SystemInstallHelper {

    /**
     * Create intent for system install.
     *
     * @param context Context
     * @param filepath Filepath of the package file.
     * @return Intent
     */
    public static Intent createSystemInstallIntent(Context context, String filepath) {
        Intent intent = new Intent();
        // A context that is not an Activity has no task to start into, so the intent needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setAction("android.intent.action.INSTALL_PACKAGE");
        intent.setDataAndType(Uri.fromFile(new File(filepath)), "application/vnd.android.package-archive");
        return intent;
    }

    /**
     * Start system install api.
     *
     * @param context Context
     * @param task Install task.
     */
    public static void startSystemInstall(Context context, InstallTask task) {
        FastLogUtils.d("InstallProcess", "install installProcess: Build.VERSION.SDK_INT: " + Build.VERSION.SDK_INT);
        startInstallerActivity(context, task);
    }

    private static void startInstallerActivity(Context context, InstallTask task) {
        FastLogUtils.i("InstallProcess", "InstallProcess system install:" + task.getPackageName() + "," + task.getPath());
        File file = new File(task.getPath());
        // Only an existing, non-empty regular file is handed on. A missing path, a directory or a
        // zero-length file is logged, and no activity starts.
        if (file.exists() && file.isFile() && file.length() > 0) {
            Intent i = new Intent(context, PackageInstallerActivity.class);
            // These extras are what PackageInstallerActivity receives: the task's path and package
            // name, install_existing false, and install_change_path_times starting at 0.
            i.putExtra("install_path", task.getPath());
            i.putExtra("install_packagename", task.getPackageName());
            i.putExtra("install_existing", false);
            i.putExtra("install_change_path_times", 0);
            // NEW_TASK lets any context start the activity. Adding MULTIPLE_TASK lets each launch
            // open its own task instead of reusing one.
            i.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(i);
            } catch (ActivityNotFoundException e) {
                FastLogUtils.e("InstallProcess", "InstallProcess can not start install: installer activity not found.");
            }
        } else {
            FastLogUtils.e("InstallProcess", "InstallProcess system install failed,file not existed filePath:" + task.getPath());
        }
    }
}
