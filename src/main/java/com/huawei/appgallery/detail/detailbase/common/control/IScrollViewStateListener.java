/*
 * Callback that receives the new scroll state when it changes: 0 idle, 1 touch-driven scroll, 2
 * fling.
 */
package com.huawei.appgallery.detail.detailbase.common.control;

/**
 * 详情页scrollview滚动监听，区分滑动和拖动两种状态
 *
 * */
public interface IScrollViewStateListener {
    int SCROLL_STATE_IDLE = 0;
    int SCROLL_STATE_TOUCH_SCROLL = 1;
    int SCROLL_STATE_FLING = 2;

    /**
     *
     * 滚动状态变化回调
     *
     * @param scrollState 滚动状态
     */
    void onScrollSateChanged(int scrollState);
}
