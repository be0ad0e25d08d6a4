package com.huawei.appmarket.service.deamon.download;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;

/**
 * 下载任务事件回调
 */
public interface TaskCallback {
    
    /**
     * 引擎事件回调接口
     * @param task 任务信息
     */
    void onTaskEvent(SessionDownloadTask task);
}
