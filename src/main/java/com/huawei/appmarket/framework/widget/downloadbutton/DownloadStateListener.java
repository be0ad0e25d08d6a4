package com.huawei.appmarket.framework.widget.downloadbutton;

/**
 * 下载状态监听器
 *
 */
public interface DownloadStateListener {
    /**
     * 下载开始调用
     */
    void onStart();
    /**
     * 下载结束调用
     */
    void end();
}
