package com.huawei.appgallery.audiokit.impl;

import com.huawei.appgallery.audiokit.api.bean.AudioBean;

/**
 * Playback events that the player manager pushes to registered observers.
 */
public interface PlayerCallback {
    void onBeanChanged(AudioBean beanObject);

    void onBuffering(int percent);

    void onProgressChanged(int currentPosition, int duration);

    void onComplete();

    void onPause();

    /**
     * The track is ready to play, with its length in milliseconds. Observers that show nothing for
     * it keep this default.
     */
    default void onPrepared(int duration) {
    }

    /**
     * The track failed to play; "no_auto_play" is the error for a track that may not start by
     * itself. Observers that show nothing for it keep this default.
     */
    default void onError(int code, String error) {
    }
}
