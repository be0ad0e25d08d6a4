/*
 * Handler for one download status, given the session task to act on.
 */
package com.huawei.appmarket.framework.widget.downloadbutton;

import androidx.annotation.NonNull;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;

public interface DownloadProcessor {
    void onProcess(@NonNull SessionDownloadTask sessionDownloadTask);
}
