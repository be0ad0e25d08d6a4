/*
 * Turns download task events into broadcasts and starts installation once a task reaches status 4.
 * onEvent keeps only SessionDownloadTask payloads and hands them to sendDownloadBroadcast, which
 * builds one Intent per event. The Intent is a status broadcast by default and becomes a progress
 * broadcast with the progress value for status 2. For status 4 it first records the task with
 * InstallRecordManager and starts a package-manager install, and InstallCallback later clears that
 * record.
 */
package com.huawei.appmarket.service.thirdupdate;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.foundation.action.DownloadBroadcastAction;
import com.huawei.appmarket.service.thirdappdl.ThirdAppInstaller;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.EventListener;
import com.huawei.gamebox.InstallRecordManager;
import com.tortetia.litegames.Logger4;

public class DownloadTaskHandler implements EventListener {
    private static final String TAG = "HmsOrPayDownloadHandler";

    private static final String UPGRADE_DOWNLOAD_PROGRESS_KEY = "UpgradeDownloadProgress";
    private static final String UPGRADE_PKG_NAME_KEY = "UpgradePkgName";
    private static final String UPGRADE_APP_NAME_KEY = "UpgradeAppName";

    @Override
    public void onEvent(int type, @NonNull Object param) {
        // Events whose payload is not a SessionDownloadTask are ignored, and the event type is
        // never read.
        if (param instanceof SessionDownloadTask) {
            sendDownloadBroadcast((SessionDownloadTask) param);
        }
    }

    private void sendDownloadBroadcast(SessionDownloadTask downloadTask) {
        Intent intent = new Intent();
        intent.setAction(DownloadBroadcastAction.getDownloadStatusAction());
        int downloadTaskCode = downloadTask.getStatus();
        // Status 1 still gets a broadcast but without the status extra, and it also falls into the
        // error-logging branch below.
        if (downloadTaskCode != 1) {
            intent.putExtra("downloadtask.status", downloadTaskCode);
        }

        intent.putExtra(UPGRADE_PKG_NAME_KEY, downloadTask.getPackageName());
        intent.putExtra(UPGRADE_APP_NAME_KEY, downloadTask.getName());
        if (downloadTaskCode == 2) {
            intent.setAction(DownloadBroadcastAction.getDownloadProgressAction());
            intent.putExtra(UPGRADE_DOWNLOAD_PROGRESS_KEY, downloadTask.getProgress());
        } else if (downloadTaskCode == 4) {
            Logger4.info(TAG, "task downloaded.go install.");
            // The record is added before the install starts so that InstallCallback has something
            // to remove on success or failure.
            InstallRecordManager.getInstance().addRecord(downloadTask);
            ThirdAppInstaller.installWithPackageManager(downloadTask, new InstallCallback());
        } else {
            Logger4.error(TAG, "DownloadCode is: " + downloadTaskCode + " ,taskid:" +
                    downloadTask.getSessionId() + ",taskPkgName is: " + downloadTask.getPackageName());
        }
        // The broadcast goes out for every status, and for status 4 only after the install call
        // has been issued.
        ApplicationWrapper.getInstance().getContext().sendBroadcast(intent);
    }
}
