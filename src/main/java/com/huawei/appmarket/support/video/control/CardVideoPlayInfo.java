package com.huawei.appmarket.support.video.control;

/**
 * 视频播放信息
 *
 */
public class CardVideoPlayInfo {

    /**
     * Stays 0 until setState is called. No range is checked, so any int is stored as given.
     */
    private int state = 0;

    /**
     * Null until setVideoKey is called.
     */
    private String videoKey;

    /**
     * 获得视频的状态
     *
     * @return 状态值
     */
    public int getState() {
        return state;
    }

    /**
     * 获得视频的key
     *
     * @return 视频的key
     */
    public String getVideoKey() {
        return videoKey;
    }

    /**
     * 设置视频的状态
     *
     * @param state 状态值
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * 设置视频的key
     *
     * @param videoKey 视频的key
     */
    public void setVideoKey(String videoKey) {
        this.videoKey = videoKey;
    }
}
