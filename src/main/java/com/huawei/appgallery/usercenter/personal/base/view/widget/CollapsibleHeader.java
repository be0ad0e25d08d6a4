package com.huawei.appgallery.usercenter.personal.base.view.widget;

/**
 * A scrolling parent drives the header through setCollapseFraction and reads its heights and pull
 * offset.
 */
public interface CollapsibleHeader {

    /**
     * 返回头部高度
     *
     * @return 高度
     */
    int getHeaderHeight();

    /**
     * 折叠后的高度
     *
     * @return 高度
     */
    int getCollapsedHeight();

    /**
     * 获取下拉时可位移的距离
     *
     * @return 距离
     */
    int getScrollOffset();

    /**
     * 设置收缩程度
     *
     * @param fraction 收缩程度， 1 为完全折叠
     */
    void setCollapseFraction(float fraction);
}
