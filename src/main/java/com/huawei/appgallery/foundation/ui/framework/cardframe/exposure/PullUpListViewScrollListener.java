package com.huawei.appgallery.foundation.ui.framework.cardframe.exposure;

/**
 * ListView滑动监听器
 * 
 *
 */
public interface PullUpListViewScrollListener
{
    /**
     * 列表滑动
     */
    void onPullUpListViewScrolled();
}
