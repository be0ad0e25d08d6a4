package com.tortetia.litegames;

import android.view.View;

/**
 * Passes at most one click a second to onSafeClick; a click that comes sooner goes to
 * onFastClick instead. Null views are ignored.
 */
public abstract class SafeClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_INTERVAL = 1000L;

    private long lastClickTime = 0L;

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        long now = System.currentTimeMillis();
        if (Math.abs(now - lastClickTime) > MIN_CLICK_INTERVAL) {
            lastClickTime = now;
            onSafeClick(view);
        } else {
            onFastClick(view);
        }
    }

    protected abstract void onSafeClick(View view);

    /**
     * Called for a click that came too soon after the last accepted one; only logged here.
     */
    protected void onFastClick(View view) {
        AppLogger2.logInfo("SafeClickListener", "click too fast, ignored");
    }
}
