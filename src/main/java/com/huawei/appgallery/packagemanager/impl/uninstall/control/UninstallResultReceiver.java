/*
 * Broadcast receiver for the result of a PackageInstaller uninstall. It reads the package name,
 * task id, status and status message from the intent, and cancels the pending handler message
 * keyed to this package. It then starts UninstallTask with subType 3 and a return code of 1 on
 * success, or one parsed from the status message otherwise.
 */
package com.huawei.appgallery.packagemanager.impl.uninstall.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;

import com.huawei.appgallery.packagemanager.impl.control.msg.PackageMessageDispatchHandler;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.tortetia.litegames.InstallFailedUtils;
import com.tortetia.litegames.PackageManagerGroup;

public class UninstallResultReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SafeIntent safeIntent = new SafeIntent(intent);
        String packageName = safeIntent.getStringExtra("package_task_result_receiver_packagename");
        // Without a package name, no task can be matched, so no update is made.
        if (packageName == null) {
            PackageManagerGroup.INSTANCE.w("UninstallResultReceiver", "error,packageName is null");
            return;
        }
        PackageManagerGroup.INSTANCE.i("UninstallResultReceiver", "uninstall result:" + packageName);
        // A missing status defaults to STATUS_FAILURE, and a missing task id defaults to 0.
        int returnCode = safeIntent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
        long taskId = safeIntent.getLongExtra("package_task_result_receiver_taskid", 0L);
        String statusMessage = safeIntent.getStringExtra("android.content.pm.extra.STATUS_MESSAGE");
        PackageManagerGroup.INSTANCE.i("UninstallResultReceiver", " package uninstall callback:packageName:" + packageName + ",status:" + returnCode + ",statusMessage:" + statusMessage);
        // The message code is the package name's hash plus a fixed offset, so it must match how
        // the message was queued. The int addition can wrap on overflow.
        PackageMessageDispatchHandler.getInstance(context.getApplicationContext()).removeMessages(packageName.hashCode() + 20170710);
        // For example, STATUS_SUCCESS yields 1 (finished), while any other status uses
        // InstallFailedUtils.parseExtraStatus on the message text.
        UninstallTask.start(context, packageName, returnCode == PackageInstaller.STATUS_SUCCESS ? 1 : InstallFailedUtils.parseExtraStatus(statusMessage), taskId, 3);
    }
}
