/*
 * Receives the SessionDownloadTask that the registry routes to the id this callback was registered
 * under.
 */
package com.huawei.appmarket.framework.widget.downloadbutton;

import androidx.annotation.NonNull;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;

public interface DownloadTaskCallback {
    void onTaskUpdate(@NonNull SessionDownloadTask sessionDownloadTask);
}
