package com.huawei.appmarket.framework.widget.downloadbutton;

import androidx.annotation.NonNull;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;

/**
 * 下载任务监听器
 *
 */
public interface DownloadTaskListener {
    /**
     * 下载任务回调
     * @param task 下载任务
     */
    void onTaskUpdate(@NonNull SessionDownloadTask task);
}
