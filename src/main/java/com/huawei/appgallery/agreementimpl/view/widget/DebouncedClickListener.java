package com.huawei.appgallery.agreementimpl.view.widget;

import android.view.View;

public abstract class DebouncedClickListener {
    private static final long MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Starts at 0, so the first click is accepted.
     */
    private long lastClickTime = 0;

    // Ignores clicks that arrive within one second of the last accepted one
    public void dispatchClick(View view) {
        long currentTime = System.currentTimeMillis();
        // The absolute difference means a clock that jumps back by more than a second still lets a
        // click through. A gap of exactly 1000 ms is rejected.
        if (Math.abs(currentTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onClick(view);
        }
    }

    public abstract void onClick(View view);
}
