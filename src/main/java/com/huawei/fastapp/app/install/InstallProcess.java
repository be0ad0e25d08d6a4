/*
 * Starts installation of a package file in one of two ways. install launches
 * PackageInstallerActivity with the task's path and package name, after checking that the file
 * exists and is non-empty. install logs the SDK level but takes that same route on every level.
 * createInstallIntent is a separate helper: it only builds and returns an ACTION_INSTALL_PACKAGE
 * intent that points at the file through a file URI.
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

public abstract class InstallProcess {
    private static final String TAG = "InstallProcess";

    public static void install(Context context, ManagerTask task) {
        FastLogUtils.d(TAG, "install installProcess: Build.VERSION.SDK_INT: " + Build.VERSION.SDK_INT);
        installWithSystemInstaller(context, task);
    }

    public static Intent createInstallIntent(Context context, String filepath) {
        Intent vIntent = new Intent();
        // A context that is not an Activity has no task to launch into, so NEW_TASK is needed for
        // startActivity to work from it.
        if (!(context instanceof Activity)) {
            vIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        vIntent.setAction(Intent.ACTION_INSTALL_PACKAGE);

        // 设置跳转到安装界面
        vIntent.setDataAndType(Uri.fromFile(new File(filepath)), "application/vnd.android.package-archive");
        return vIntent;
    }

    /**
     * 调用系统安装器进行安装
     *
     * @param context 上下文
     * @param task 安装任务
     */
    private static void installWithSystemInstaller(Context context, ManagerTask task) {
        FastLogUtils.i(TAG, "InstallProcess system install:" + task.getPackageName() + "," + task.getPath());
        File file = new File(task.getPath());
        // Stops on a missing path, a directory or a zero-length file before any activity starts.
        // The caller gets no result or error beyond the log line.
        if (!file.exists() || !file.isFile() || file.length() <= 0) {
            FastLogUtils.e(TAG, "InstallProcess system install failed,file not existed" + " filePath:" + task.getPath());
            return;
        }
        Intent intent = new Intent(context, PackageInstallerActivity.class);
        // The activity receives the path and package name, plus a false existing flag and a
        // change-path count of zero.
        intent.putExtra("install_path", task.getPath());
        intent.putExtra("install_packagename", task.getPackageName());
        intent.putExtra("install_existing", false);
        intent.putExtra("install_change_path_times", 0);
        // NEW_TASK allows the start from any context, and MULTIPLE_TASK with it lets the installer
        // open in a new task even when one is already running.
        intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException error) {
            FastLogUtils.e(TAG, "InstallProcess can not start install: installer activity not found.");
        }
    }
}
