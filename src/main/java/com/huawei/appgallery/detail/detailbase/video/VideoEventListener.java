/*
 * Video callbacks for retry, play start and play stop events.
 */
package com.huawei.appgallery.detail.detailbase.video;

public interface VideoEventListener {

    void onRetry2();

    void onPlayStart();

    void onPlayStop();
}
