/*
 * Callback a video controller uses to make its page rebound.
 */
package com.huawei.appgallery.detail.detailbase.video;

/**
 * 视频播放页面回弹监听
 */
public interface VideoReboundListener {
    void rebound(boolean restore);
}
