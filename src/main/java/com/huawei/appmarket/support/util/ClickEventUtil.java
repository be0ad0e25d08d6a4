/*
 * Debounces taps. One helper compares the time between calls with a 500 ms threshold; the others
 * disable a view, or a text view's link handling, and re-enable it 500 ms later through a Handler.
 */
package com.huawei.appmarket.support.util;

import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

public abstract class ClickEventUtil {

    private static final int MIN_CLICK_DELAY_TIME = 500;

    /**
     * Shared by all callers, so taps on different switches count against the same window.
     */
    private static long lastClickTime;

    // Returns true when at least MIN_CLICK_DELAY_TIME has passed since the previous call
    public static boolean isHwSwitchFastClick() {
        long time = System.currentTimeMillis();
        boolean isDelayPassed = false;
        if ((time - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            isDelayPassed = true;
        }
        // Updated even when the check fails, so taps 300 ms apart keep returning false: calls at
        // 1000 and 1300 give 300 < 500. The first call returns true because lastClickTime starts
        // at 0.
        lastClickTime = time;
        return isDelayPassed;
    }

    public static void singleClick(final View view) {
        if (view == null) {
            return;
        }
        view.setClickable(false);
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setClickable(true);
            }
        }, 500L);
    }

    public static void spanSingleClick(final TextView clickableSpanTv) {
        // Removing the movement method stops link spans from reacting to taps until
        // LinkMovementMethod is restored; clickableSpanTv must not be null.
        clickableSpanTv.setMovementMethod(null);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                clickableSpanTv.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }, 500L);
    }

    public static void singleClick(final View view, boolean clickable) {
        if (view == null) {
            return;
        }
        view.setClickable(clickable);
    }
}
