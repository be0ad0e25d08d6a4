/*
 * Wraps another OnClickListener and forwards a click only when more than intervalMillis have
 * passed since the last forwarded click.
 */
package com.huawei.appgallery.foundation.ui.support.widget;

import android.view.View;

/**
 * OnClickListener that ignores clicks repeated within the interval
 *
 */
public class ThrottledClickListener implements View.OnClickListener {
    /**
     * Time threshold
     */
    private int intervalMillis = 1000;
    /**
     * The time of the last valid click
     */
    private long lastClickTime = 0;

    private View.OnClickListener delegate;



    public ThrottledClickListener(View.OnClickListener delegate) {
        this.delegate = delegate;
    }


    public ThrottledClickListener(View.OnClickListener delegate, int intervalMillis) {
        this.delegate = delegate;
        this.intervalMillis = intervalMillis;
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        long nowTime = System.currentTimeMillis();
        // The comparison is strict. With the default 1000 ms, clicks at 5000 and 5800 ms forward
        // only the first, a click at exactly 6000 is still dropped, and 6001 passes. Math.abs also
        // lets a click through when the clock moves backwards by more than the interval.
        if (Math.abs(nowTime - lastClickTime) > intervalMillis) {
            if (delegate != null) {
                // The timestamp is recorded only when a delegate exists, so clicks dropped for a
                // null delegate do not start a new interval.
                lastClickTime = nowTime;
                delegate.onClick(v);
            }
        }
    }
}
