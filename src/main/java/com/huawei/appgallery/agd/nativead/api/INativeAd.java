/*
 * Defines a native ad on top of IAgdAd. It exposes creative content (icon, title, description,
 * images, video, call-to-action text), exposure, show and close hooks, and a platform type.
 * DownloadApi combines that platform type with an instanceof check to pick a download back end.
 */
package com.huawei.appgallery.agd.nativead.api;

import android.app.Activity;

import com.huawei.appgallery.agd.core.api.Image;
import com.huawei.appgallery.agd.core.api.Video;
import com.huawei.appgallery.agd.core.impl.IAgdAd;
import com.huawei.hms.ads.nativead.NativeAd;

import java.util.List;

/**
 * 原生广告接口
 *
 */
public interface INativeAd extends IAgdAd {
    /**
     * 广告创意的平台，AG
     */
    int PLATFORM_AG = 1;

    /**
     * 广告创意的平台，PPS
     */
    int PLATFORM_PPS = 2;

    /**
     * 获取广告图标；
     *
     */
    Image getIcon();

    /**
     * 获取标题；
     *
     */
    String getTitle();

    /**
     * 获取广告描述；
     *
     */
    String getDescription();

    /**
     * 获取广告按钮；
     *
     */
    String getCallToAction();

    /**
     * 获取广告物料的视频；
     *
     */
    Video getVideo();

    /**
     * 获取广告物料的图片；
     *
     */
    List<Image> getImages();

    /**
     * 触发广告点击事件，需在用户点击后处理。
     *
     * @param clickContext 触发广告点击事件的上下文，例如点击事件的context或activity
     */
    void triggerClick(Activity clickContext);

    /**
     * 获取广告素材类型
     */
    int getCreativeType();

    /**
     * DownloadApi uses this name as the download task key for AG ads and for opening a fast app or
     * an installed app.
     */
    String getPackageName();

    String getAdSign();

    String getDownloadParams();

    void recordExposureEvent();

    void onAdClose(List<String> adCloseReasonList);

    void recordShowStartEvent();

    String getAdSource();

    String getAdAppName();

    Integer getAdCardShowFlag();

    /**
     * DownloadApi acts only on PLATFORM_AG or PLATFORM_PPS; any other value is logged as an
     * invalid platform.
     */
    int getPlatformType();

    /**
     * DownloadApi calls this only for ads it has classified as PPS.
     */
    NativeAd getPpsNativeAd();

    void destroy();
}
