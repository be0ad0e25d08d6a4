package com.huawei.appgallery.usercenter.personal.base.view.widget;

/**
 * HeaderView状态在外部的接口
 */
public interface HeaderStateProvider {

    /**
     * 外部获取HeaderView是否完全展开的状态
     *
     * @return 状态
     */
    boolean isExpanded();

    /**
     * 是否完全折叠的状态
     *
     * @return 状态
     */
    boolean isCollapsed();
}
