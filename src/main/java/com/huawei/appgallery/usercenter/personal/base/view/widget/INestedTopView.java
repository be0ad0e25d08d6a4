/*
 * Contract for a top view that lays out its items by a rate and reports its height bounds.
 */
package com.huawei.appgallery.usercenter.personal.base.view.widget;

public interface INestedTopView {

    void layoutItemByRate(float rate);

    int getMinHeight();

    int getMaxHeight();

    /**
     * 下拉至滚动衔接点的高度
     */
    int getNormalDownHeight();
}
