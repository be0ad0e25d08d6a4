/*
 * Base for pop-up items, with an optional one-shot timer. startTimer(n) arms a countdown of n
 * seconds that calls onTimeout once when it ends. cancelTimer stops it.
 */
package com.huawei.appgallery.welfarecenter.business.showpopup;

import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class PopUpItem {
    private CountDownTimer timer;


    public abstract View createView(PopUpHost host, LayoutInflater inflater, ViewGroup container, BasePopUpActivityInfo info);

    public PopUpHost host;

    public abstract void onTimeout();

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract void release();

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            // Clearing the field makes later calls do nothing until a new timer starts.
            timer = null;
        }
    }

    public void startTimer(int timeout) {
        // A zero or negative timeout starts no timer.
        if (timeout > 0) {
            // The seconds are multiplied by 1000L so the product is a long. Because the interval
            // equals the total, the countdown behaves as a single delay.
            timer = new CountDownTimer(timeout * 1000L, timeout * 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    onTimeout();
                }
            };
            timer.start();
        }
    }
}
