/*
 * Callbacks for a pull-down gesture: its start, each change in pull distance, and its end.
 */
package com.huawei.appgallery.usercenter.personal.base.view.widget;

public interface IScrollDownListener {
    void onScrollDownStart();

    /**
     * 手指在下拉时调用
     * @param yOverScroll   下拉距离
     */
    void onScrollDown(float yOverScroll);

    void onScrollDownEnd();

}
