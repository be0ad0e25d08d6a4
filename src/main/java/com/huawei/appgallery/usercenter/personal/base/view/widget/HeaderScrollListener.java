package com.huawei.appgallery.usercenter.personal.base.view.widget;

/**
 * 捕获头部视图滚动事件
 */
public interface HeaderScrollListener {

    /**
     * 头部视图动画完全闭合
     */
    void onCollapsed();

    /**
     * 头部视图动画完全展开
     */
    void onExpanded();

    /**
     * 头部视图动画进度更新
     *
     * @param progress 滚动进度，注意：下拉时为负值
     */
    void onProgressChanged(float progress);

}
