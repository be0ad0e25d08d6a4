/*
 * Broadcasts download status changes inside the app and mirrors them to AppStatusNotifier.
 * sendStatusBroadcast uses the default receiver action, or the progress action when the status
 * code is 2, and sends with the package-derived download permission. With a task, it first asks
 * DownloadTaskManager whether to notify. It may then attach the task as a bundle and builds a
 * FullAppStatus from the task's package, progress, error code and extend values. The permission
 * and action strings are rebuilt from the application context or ReceiverNames on each call.
 */
package com.huawei.appmarket.service.deamon.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.webview.base.jssdk.control.AppStatusNotifier;
import com.huawei.appmarket.service.webview.base.jssdk.control.FullAppStatus;
import com.tortetia.litegames.ReceiverNames;

public final class DownloadStatusBroadcaster {
    /**
     * Formed from the app package name plus a fixed suffix; for example, com.example gives
     * com.example.permission.downloadmanager.
     */
    public static String getDownloadPermission() {
        return ApplicationWrapper.getInstance().getContext().getPackageName() + ".permission.downloadmanager";
    }

    public static String getReceiverPermission() {
        return ApplicationWrapper.getInstance().getContext().getPackageName()
                + ".service.downloadservice.permission.Receiver";
    }

    public static String getDownloadAction() {
        return ReceiverNames.getProgressReceiverName();
    }

    public static String getDefaultAction() {
        return ReceiverNames.getReceiverName();
    }

    public static void sendStatusBroadcast(Context context, SessionDownloadTask task, int statusCode) {
        // A null context sends nothing; a null task still sends a broadcast on the default action,
        // with no extras and no status refresh.
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        String action = getDefaultAction();
        if (task != null) {
            // Returns before both the broadcast and the status refresh when the manager says not
            // to notify.
            if (!DownloadTaskManager.getInstance().shouldNotify(task)) {
                return;
            }
            // The extras carry the task bundle under downloadtask.all and the status under
            // downloadtask.status.
            if (shouldAttachTask(task)) {
                Bundle acquireBundle = new Bundle();
                Bundle taskBundle = new Bundle();
                task.writeToBundle(taskBundle);
                acquireBundle.putBundle("downloadtask.all", taskBundle);
                acquireBundle.putInt("downloadtask.status", statusCode);
                intent.putExtras(acquireBundle);
            }
            boolean isProgressAction = statusCode == 2;
            if (isProgressAction) {
                action = getDownloadAction();
            }

            FullAppStatus fullAppStatus = new FullAppStatus();
            fullAppStatus.setPackageName_(task.getPackageName());
            fullAppStatus.setStatus_(statusCode);
            fullAppStatus.setProgress_(task.getProgress());
            fullAppStatus.appType_ = 2;
            fullAppStatus.callerPkg_ = task.getExtendValue("callerPkg");
            fullAppStatus.contentId_ = task.getExtendValue("contentId");
            fullAppStatus.mediaPkg_ = task.getExtendValue("mediaPkg");
            fullAppStatus.extendDownloadFlags_ = task.getExtendValue("downloadFlags");
            // Needs the task to return non-null error info, since its code is read directly.
            fullAppStatus.statusReason_ = task.getErrorInfo().code;
            fullAppStatus.extend_ = task.getExtend();
            AppStatusNotifier.getInstance().refreshAppStatus(fullAppStatus);
        }
        intent.setAction(action);
        context.sendBroadcast(intent, getDownloadPermission());
    }

    /**
     * Omits the task bundle only when the installType extend value has at least 20 characters and
     * its character at index 19 is 1; a missing or shorter value attaches the task.
     */
    private static boolean shouldAttachTask(SessionDownloadTask task) {
        if (task == null) {
            return true;
        }
        String extendValue = task.getExtendValue("installType");
        if (extendValue != null && extendValue.length() > 19) {
            return extendValue.charAt(19) != '1';
        }
        return true;
    }
}
