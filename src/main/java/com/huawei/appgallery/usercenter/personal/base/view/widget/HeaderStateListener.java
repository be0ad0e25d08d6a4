package com.huawei.appgallery.usercenter.personal.base.view.widget;

/**
 * HeaderView状态变化监听器
 */
public interface HeaderStateListener {

    /**
     * Header View 完全展开时
     */
    void onHeaderExpanded();

    /**
     * Header View 发生滚动时，回调当前百分比
     */
    void onHeaderScrolled(float collapseFraction);

    /**
     * Header View 完全折叠时
     */
    void onHeaderCollapsed();
}
