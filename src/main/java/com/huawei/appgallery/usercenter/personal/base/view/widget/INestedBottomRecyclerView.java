/*
 * Contract for a bottom list view that reports downward pulls to a registered listener.
 */
package com.huawei.appgallery.usercenter.personal.base.view.widget;

public interface INestedBottomRecyclerView {
    void setScrollDownListener(IScrollDownListener listener);
}
