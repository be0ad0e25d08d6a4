/*
 * Item-click listener base that forwards a click to onThrottledClick at most once per second,
 * dropping clicks within 1000 ms of the last accepted one.
 */
package com.tortetia.litegames;

import android.view.View;

/**
 * Throttle the click of card
 *
 */
public abstract class ThrottledClickListener implements BaseCardAdapter.OnItemClickListener {
    private long lastClickTime = 0L;

    @Override
    public void onItemClick(View v, int position) {
        if (v == null) {
            return;
        }

        long time = System.currentTimeMillis();
        // Exactly 1000 ms apart is still dropped; abs lets a clock set backwards pass once the gap
        // exceeds a second.
        if (Math.abs(time - lastClickTime) > 1000) {
            lastClickTime = time;
            onThrottledClick(v, position);
        }
    }

    public abstract void onThrottledClick(View v, int position);
}
