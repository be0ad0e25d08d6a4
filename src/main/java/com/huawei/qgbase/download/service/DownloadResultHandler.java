package com.huawei.qgbase.download.service;

/**
 * Result of installing a playable subpackage: success with code 0 and the install path, failure
 * with its code and reason, and the download progress in percent (1 to 100) while it runs.
 */
public interface DownloadResultHandler {
    void onDownloadSuccess(int code, String installPath);

    void onDownloadFailed(int code, String reason);

    void onDownloadProcessing(int process);
}
