// Stand-in for the AGD kit's table of the store app's download tasks. No store app runs tasks
// here, so every package's status is "no task" (type 0, progress 0).
package com.huawei.appgallery.agd.base.download;

import com.huawei.appgallery.agd.base.api.DownloadStatus;

public final class DownloadTaskManager {
    private static final DownloadTaskManager INSTANCE = new DownloadTaskManager();

    private DownloadTaskManager() {
    }

    public static DownloadTaskManager getInstance() {
        return INSTANCE;
    }

    public DownloadStatus getTask(String packageName) {
        return new DownloadStatus(packageName);
    }
}
