/*
 * Callbacks to read round, retry type and direct-IP mode, and to report progress, completion or
 * failure.
 */
package com.huawei.appgallery.downloadengine.impl;

interface OnThreadDownloadListener {
    int getRound();
    String getRetryType();
    boolean isDirectIpMode();
    void onDownloadCompleted();
    void onDownloadProgress();
    void onDownloadFailed(DownloadException de);
}
