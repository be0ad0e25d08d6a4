/*
 * Holds only the callback type that hands back a prepared download task, or null on failure. The
 * class cannot be instantiated.
 */
package com.huawei.appmarket.framework.widget.downloadbutton;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;

/**
 * 下载按钮的任务辅助类型
 */
public final class DownloadButtonHelper {
    private DownloadButtonHelper() {
    }

    /**
     * 下载任务准备好（或准备失败）时回调
     */
    public interface TaskCallback {
        /**
         * @param task 可用的下载任务；准备失败时为 null
         */
        void onResult(SessionDownloadTask task);
    }
}
