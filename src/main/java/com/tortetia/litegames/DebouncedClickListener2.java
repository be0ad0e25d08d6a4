/*
 * Forwards a click to onDebouncedClick only if more than one second has passed since the last
 * forwarded click.
 */
package com.tortetia.litegames;

import android.view.View;

public abstract class DebouncedClickListener2 implements View.OnClickListener {
    private long lastClickTime = 0L;

    public abstract void onDebouncedClick(View view);

    public void onClick(View view) {
        if (view == null) return;

        long curTime = System.currentTimeMillis();
        // Clicks 600 ms apart forward only the first; the window is measured from the last
        // forwarded click, not the last attempt.
        if (Math.abs(curTime - lastClickTime) > 1000L) {
            lastClickTime = curTime;
            onDebouncedClick(view);
        }
    }
}
