package com.huawei.appgallery.audiokit.api;

import com.huawei.appgallery.audiokit.api.bean.AudioState;

/**
 * 播放器状态监听器
 */
public interface AudioStateListener {

    /**
     * 播放状态发生变化的回调
     * @param state 播放状态 {@link AudioState}
     * @param position 当前播放进度
     * @param duration 当前播放时长
     */
    void onAudioStateChanged(AudioState state, long position, int duration);

}
