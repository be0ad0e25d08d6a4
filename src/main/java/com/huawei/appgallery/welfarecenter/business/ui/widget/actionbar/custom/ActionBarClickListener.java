/*
 * Callback that WelfareCenterActionBar calls for back and menu taps.
 */
package com.huawei.appgallery.welfarecenter.business.ui.widget.actionbar.custom;

/**
 * ActionBar的点击事件接口
 */
public interface ActionBarClickListener {
    void onBackClicked();

    void onMenuClicked();
}
