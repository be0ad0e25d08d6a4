package com.huawei.appgallery.usercenter.personal.base.view.widget;

/**
 * 判断头部视图状态
 */
public interface HeaderStateChecker {
    /**
     * 查询此个人中心头部是否可闭合
     *
     * @return true = 表示头部可闭合，否则不闭合
     */
    boolean isCollapsible();
}
