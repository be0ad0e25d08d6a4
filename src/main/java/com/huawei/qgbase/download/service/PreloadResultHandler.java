package com.huawei.qgbase.download.service;

/**
 * Result of preloading a playable subpackage: success with code 0 and the install path, or failure
 * with its code and reason.
 */
public interface PreloadResultHandler {
    void onPreloadSuccess(int code, String installPath);

    void onPreloadFailed(int code, String reason);
}
