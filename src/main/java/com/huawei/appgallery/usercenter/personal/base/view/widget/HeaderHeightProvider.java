package com.huawei.appgallery.usercenter.personal.base.view.widget;

/**
 * 获取头像组件最大，最小高度供外界使用
 */
public interface HeaderHeightProvider {
    /**
     * 获取头部最大高度值
     *
     * @return 高度像素值
     */
    public int getMaxHeight();

    /**
     * 获取头部闭合时高度值
     *
     * @return 高度像素值
     */
    public int getMinHeight();
}
