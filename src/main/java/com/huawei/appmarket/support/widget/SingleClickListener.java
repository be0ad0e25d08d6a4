/*
 * Drops clicks on a null view and any click within one second of the last accepted one; the first
 * click always passes because lastClickTime starts at 0.
 */
package com.huawei.appmarket.support.widget;

import android.view.View;

/** 抽象的点击事件监听<br> */
public abstract class SingleClickListener implements View.OnClickListener {

    private long lastClickTime = 0;

    private static final int MIN_CLICK_DELAY_TIME = 1000;

    /** 点击事件监听<br> */
    public abstract void onSingleClick(View v);

    @Override
    public void onClick(View v) {
        if (null == v) {
            return;
        }
        long currentTime = System.currentTimeMillis();

        // Math.abs also lets a click through when the clock has moved back by over a second.
        if (Math.abs(currentTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onSingleClick(v);
        }
    }
}
