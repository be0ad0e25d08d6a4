/*
 * Process-wide holder for one media parameter string, created lazily by the holder-class idiom. It
 * stays null until setMediaParam is called, and HiSpaceObject reads it.
 */
package com.huawei.gamecenter.gepsdk.gamecomponentlite.web;

/**
 * 保存媒体参数的单例
 */
public class MediaParamStore {
    private String mediaParam;

    private static class InstanceHolder {
        private static final MediaParamStore instance = new MediaParamStore();
    }

    public static MediaParamStore getInstance() {
        return InstanceHolder.instance;
    }

    public String getMediaParam() {
        return mediaParam;
    }

    public void setMediaParam(String media) {
        this.mediaParam = media;
    }
}
