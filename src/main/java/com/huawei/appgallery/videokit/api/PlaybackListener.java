package com.huawei.appgallery.videokit.api;

/**
 * called when play status change
 */
public interface PlaybackListener {

    /**
     * called when gallery video play is started or resumed
     */
    void onPlay();

    /**
     * called when gallery video play is paused
     */
    void onPause();

    /**
     * called when gallery video play is completed
     */
    void onComplete();

    /**
     * called when gallery video play is terminated by error
     */
    void onError();
}
