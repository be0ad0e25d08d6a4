/*
 * Reports whether content can still scroll up or down, for coordinating over-scroll.
 */
package com.huawei.appgallery.usercenter.personal.base.view.widget;

public interface IOverScrollCoordinator {

    boolean canScrollUp();

    boolean canScrollDown();
}
