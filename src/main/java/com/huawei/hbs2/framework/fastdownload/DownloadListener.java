package com.huawei.hbs2.framework.fastdownload;

import java.io.File;

/**
 *  DownloadListener
 */
public interface DownloadListener {
    /**
     * 下载失败回调
     *
     * @param errorCode：错误码
     */
    void failure(int errorCode);

    /**
     * 下载成功回调
     *
     * @param file：下载成功的文件
     */
    void success(File file);

    /**
     * 下载进度
     *
     * @param downloaded：已下载大小
     * @param total：总大小
     */
    void progress(int downloaded, int total);
}
