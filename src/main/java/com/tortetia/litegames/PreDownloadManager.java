package com.tortetia.litegames;

import android.content.Context;
import android.os.StatFs;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.fastapp.app.downloader.OpenDownloadManager;

import java.util.List;

/**
 * Starts and pauses the network-less zone's batch of games in the offline download queue
 * (OpenDownloadManager).
 */
public final class PreDownloadManager {
    private static final String TAG = "PreDownloadManager";

    private static final PreDownloadManager INSTANCE = new PreDownloadManager();

    private PreDownloadManager() {
    }

    public static PreDownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * Queues the batch when the app's storage has the bytes the batch still needs; otherwise it
     * queues nothing and says the space is short.
     */
    public void startBatchDownload(List<TaskInfo> taskInfoList, long requiredBytes) {
        Context context = ApplicationWrapper.getInstance().getContext();
        long availableBytes = new StatFs(context.getFilesDir().getPath()).getAvailableBytes();
        if (availableBytes < requiredBytes) {
            AppLogger2.logWarning(TAG, "startBatchDownload space not enough, required: " + requiredBytes
                    + ", available: " + availableBytes);
            ToastManager.showText(context.getString(R.string.download_failed_space_not_enough));
            return;
        }
        OpenDownloadManager.INSTANCE.startDownload(context, taskInfoList);
    }

    public void pauseDownload(List<TaskInfo> taskInfoList) {
        OpenDownloadManager.INSTANCE.pauseDownload(taskInfoList);
    }
}
