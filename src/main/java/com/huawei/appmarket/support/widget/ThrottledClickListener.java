/*
 * Click listener base class that passes a non-null view's click on to onThrottledClick() only when
 * more than one second has passed since the last click it let through.
 */
package com.huawei.appmarket.support.widget;

import android.view.View;

public abstract class ThrottledClickListener implements View.OnClickListener {

    private long lastClickTime = 0;

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        final long currentTime = System.currentTimeMillis();
        // lastClickTime moves only on accepted clicks. If a click is accepted at 5000 ms, a click
        // at 5800 (gap 800) is dropped and one at 6100 (gap 1100) passes. Because of abs(), a
        // clock set back by more than a second also lets a click through.
        if (Math.abs(currentTime - lastClickTime) > 1000) {
            lastClickTime = currentTime;
            onThrottledClick(view);
        }
    }

    public abstract void onThrottledClick(View view);
}
