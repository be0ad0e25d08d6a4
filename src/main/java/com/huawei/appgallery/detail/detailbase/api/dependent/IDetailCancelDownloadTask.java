/*
 * Single-method contract that extends IApi and has a DefaultImpl annotation naming
 * DefaultCancleDownloadTask.
 */
package com.huawei.appgallery.detail.detailbase.api.dependent;

import com.huawei.appgallery.detail.detailbase.impl.DefaultCancleDownloadTask;
import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;
import com.huawei.appgallery.foundation.apikit.method.module.IApi;

/**
 * 取消下载任务
 */
@DefaultImpl(DefaultCancleDownloadTask.class)
public interface IDetailCancelDownloadTask extends IApi {
    /**
     * A task is identified by package name alone, and nothing is returned to report whether one
     * was found.
     */
    void cancelTask(String packageName);
}
