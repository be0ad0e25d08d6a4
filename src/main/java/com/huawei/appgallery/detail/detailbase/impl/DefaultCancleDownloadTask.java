package com.huawei.appgallery.detail.detailbase.impl;

import com.huawei.appgallery.detail.detailbase.api.dependent.IDetailCancelDownloadTask;

/**
 * @ClassName: DefaultCancleDownloadTask
 * @Package: com.huawei.appgallery.detail.detailbase.impl
 */
public class DefaultCancleDownloadTask implements IDetailCancelDownloadTask {

    /**
     * 取消任务
     *
     * @param taskId 任务id
     */
    @Override
    public void cancelTask(String taskId) {
        //NA
    }
}
