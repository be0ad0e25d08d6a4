package com.huawei.appmarket.service.videostream.model;

import com.huawei.appmarket.service.store.awk.bean.VideoStreamListCardBean;

import java.util.List;

/**
 * Implemented by the view side to receive pages of video stream cards and the loading state.
 */
public interface VideoStreamDataCallback {

    /**
     * 视频信息数据回调。
     *
     * @param dataList    列表数据
     * @param isFirstPage 是否是第一页
     * @param status      加载状态
     */
    void showData(List<VideoStreamListCardBean> dataList, boolean isFirstPage, int status);

    /**
     * 视频信息显示刷新。
     *
     * @param isLoading true显示刷新，false影藏刷新
     */
    void setLoading(boolean isLoading);
}
