package com.huawei.fastapp.app.management.model;

/**
 * update callback
 */
public interface UpdateCallback {
    /**
     * 下载
     * @param url 下发URI
     * @param sha256 sha256
     */
    void onDownloadUrl(String url, String sha256);

    /**
     * 失败
     * @param status status
     */
    void onFail(int status);
}
