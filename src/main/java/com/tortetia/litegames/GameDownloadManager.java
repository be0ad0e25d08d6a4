/*
 * Turns download tasks into task infos keyed only by package name and hands them to the shared
 * OpenDownloadManager queue: one task to start, or any number to pause in a single call. The
 * manager holds no state of its own.
 */
package com.tortetia.litegames;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.fastapp.app.downloader.OpenDownloadManager;
import com.huawei.fastapp.distribute.preload.DownloadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts and pauses one game's download in the offline download queue (OpenDownloadManager), which
 * downloads by package name.
 */
public final class GameDownloadManager {
    private static final String TAG = "GameDownloadManager";

    private static final GameDownloadManager INSTANCE = new GameDownloadManager();

    private GameDownloadManager() {
    }

    public static GameDownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * The server's download parameters are only logged: the queue finds the package itself.
     */
    public void startDownload(DownloadTask downloadTask, String downloadParam) {
        AppLogger2.logInfo(TAG, "startDownload " + downloadTask.getPackageName() + ", downloadParam: " + downloadParam);
        List<TaskInfo> taskInfoList = new ArrayList<>(1);
        // Only the package name goes on; anything else in the DownloadTask is left out of the
        // queue's request.
        taskInfoList.add(NetworkLessDataManager.newTaskInfo(downloadTask.getPackageName()));
        OpenDownloadManager.INSTANCE.startDownload(ApplicationWrapper.getInstance().getContext(), taskInfoList);
    }

    public void pauseDownloads(List<DownloadTask> downloadTasks) {
        List<TaskInfo> taskInfoList = new ArrayList<>(downloadTasks.size());
        for (DownloadTask downloadTask : downloadTasks) {
            taskInfoList.add(NetworkLessDataManager.newTaskInfo(downloadTask.getPackageName()));
        }
        // The whole list goes in one call; an empty tasks list still reaches the queue as an empty
        // list.
        OpenDownloadManager.INSTANCE.pauseDownload(taskInfoList);
    }
}
