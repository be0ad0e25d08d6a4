package com.huawei.appgallery.videokit.api;

/**
 * 全屏动画回调
 */
public interface VideoAnimListener {
    /**
     * 进入全屏动画开始
     */
    void onEnterFullScreenStart();

    /**
     * 进入全屏动画结束
     */
    void onEnterFullScreenEnd();

    /**
     * 退出全屏动画开始
     */
    void onExitFullScreenStart();

    /**
     * 退出全屏动画结束
     */
    void onExitFullScreenEnd();
}
