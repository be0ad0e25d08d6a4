package com.huawei.fastapp.api.module.audio.service;

/**
 * 通知栏查询播放状态的回调接口
 */
public interface NotifyCallBackInterface {

    /**
     * 通知通知栏是否开启
     *
     * @return 音乐是否在播放中
     */
    boolean isPlaying();

    /**
     * 通知通知栏是否暂停
     *
     * @return 音乐是否在暂停中
     */
    boolean isPausing();

}
