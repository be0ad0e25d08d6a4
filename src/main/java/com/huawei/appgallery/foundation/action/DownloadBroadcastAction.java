/*
 * Builds download broadcast actions by prefixing the running app's package name to fixed suffixes,
 * and defines extra keys for task status and task data.
 */
package com.huawei.appgallery.foundation.action;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

/**
 * 下载接口Action定义类
 */
public final class DownloadBroadcastAction {

    public final static String DOWNLOAD_STATUS_PARAM = "downloadtask.status";

    public final static String DOWNLOAD_TASK_PARAM = "downloadtask.all";

    /**
     * The private constructor keeps this constant holder from being instantiated.
     */
    private DownloadBroadcastAction() {

    }

    private final static String DOWNLOAD_ACTION = ".service.downloadservice.Receiver";

    /**
     * Computed on every call from the application context; e.g. package com.example yields
     * com.example.service.downloadservice.Receiver.
     */
    public static String getDownloadStatusAction() {
        return ApplicationWrapper.getInstance().getContext().getPackageName() + DOWNLOAD_ACTION;
    }

    private final static String DOWNLOAD_PROGRESS_ACTION = ".service.downloadservice.progress.Receiver";

    public static String getDownloadProgressAction() {
        return ApplicationWrapper.getInstance().getContext().getPackageName() + DOWNLOAD_PROGRESS_ACTION;
    }
}
