/*
 * Holds one Request bean with the launch values of a page that plays a video full screen. The
 * caller fills it through the setters, and the page reads it back through the getters.
 */
package com.huawei.appmarket.support.video.fullscreen;

import com.huawei.appgallery.foundation.ui.framework.uikit.Protocol;

/**
 * 全屏视频页（fullscreenvideoplay.activity）的启动参数：视频地址和开始位置，或网页给出的视频信息 JSON。
 */
public class FullScreenVideoPlayProtocol implements Protocol {
    /**
     * Null until setRequest is called, and getRequest hands it back as is, so a reader has to cope
     * with null.
     */
    private Request request;

    public Request getRequest() {
        return request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }

    /**
     * Plain bean with one field per launch value. Any field may be left unset, which leaves the
     * strings null and autoPlay and position at zero.
     */
    public static class Request implements Protocol.Request {
        /**
         * Video info JSON from a web page, read as a forum VideoInfo bean.
         */
        private String videoInfo;

        /**
         * 1 starts playing at once.
         */
        private int autoPlay;

        /**
         * Address of the video to play; stays null unless setVideoUrl is called.
         */
        private String videoUrl;

        /**
         * Start position in milliseconds.
         */
        private int position;

        public String getVideoInfo() {
            return videoInfo;
        }

        public void setVideoInfo(String videoInfo) {
            this.videoInfo = videoInfo;
        }

        public int getAutoPlay() {
            return autoPlay;
        }

        public void setAutoPlay(int autoPlay) {
            this.autoPlay = autoPlay;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
