/*
 * Callbacks for a page scroll reaching its top or bottom edge.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.listener;

public interface IPageScrollListener {
    void onReachTop();
    void onReachBottom();
}
