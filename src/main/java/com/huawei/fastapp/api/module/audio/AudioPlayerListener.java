/*
 * Callback interface through which playback reports its events: play, pause, stop, progress and
 * duration updates, data loaded, completion, track changes, errors, and background-playback
 * registration changes.
 */
package com.huawei.fastapp.api.module.audio;

/**
 * 音频播放事件回调接口
 *
 */
public interface AudioPlayerListener {

    /**
     * 开始播放前的动作
     */
    void onPlay();

    /**
     * 停止播放
     */
    void onStop();

    /**
     * 播放到一定时间
     */
    void onTimeUpdate(int currentTime);

    /**
     * 获取到了播放时长
     */
    void onDurationChange(int duration);

    /**
     * 播放完成事件
     */
    void onComplete();

    /**
     * 播放出错回调
     */
    void onError(String errMsg);

    /**
     * Error variant carrying two integer codes instead of a message.
     */
    void onError(int what, int extra);

    /**
     * 加载数据成功
     */
    void onLoadedData();

    /**
     * 暂停播放
     */
    void onPause();

    /**
     * 下一首
     */
    void onNext();

    /**
     * 上一首
     */
    void onPrevious();

    /**
     * 注册或者反注册后台播放
     */
    void onRegOrUnregBackgroundRun(boolean needRegOrUnregBackgroundRun);

}
