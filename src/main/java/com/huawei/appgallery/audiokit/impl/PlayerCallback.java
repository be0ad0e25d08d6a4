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
}
