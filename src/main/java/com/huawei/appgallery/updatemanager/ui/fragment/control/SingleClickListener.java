/*
 * Click listener that forwards to onSingleClick at most once per second per listener instance,
 * dropping clicks that come too soon after the last accepted one.
 */
package com.huawei.appgallery.updatemanager.ui.fragment.control;

import android.view.View;

/**
 * 点击事件监听类
 */
public abstract class SingleClickListener implements View.OnClickListener {

    /**
     * 上次点击时间
     */
    private long lastClickTime = 0;

    /**
     * 最小点击延迟时间
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;

    /**
     * 抽象方法。单击事件监听函数
     * @param v View型，表示事件所在的视图资源
     */
    public abstract void onSingleClick(View v);

    /**
     * 点击事件监听函数
     * @param v View型，表示事件所在的视图资源
     */
    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        // The comparison is strict, so a click exactly 1000 ms later is still dropped; abs also
        // lets a clock set backwards pass.
        if (Math.abs(currentTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onSingleClick(v);
        }
    }
}
