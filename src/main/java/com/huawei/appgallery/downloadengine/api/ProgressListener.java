/*
 * Callback that receives download progress as a single int.
 */
package com.huawei.appgallery.downloadengine.api;

public interface ProgressListener {
    void onProgress(int progress);
}
