package com.huawei.fastapp.core;

/**
 * 监听应用全屏事件接口
 *
 * 当应用全屏模式发生变化时，将回调onFullscreenChange事件。
 *
 */
public interface OnFullscreenChangeListener {
    /**
     * 应用全屏事件回调
     *
     * @param fullscreen 当前是否全屏
     * @param withPortrait 全屏模式下，是否为竖屏模式
     */
    void onFullscreenChange(boolean fullscreen, boolean withPortrait);
}
