/*
 * Runs at most one Android CountDownTimer per ability object and, on each tick and at the end,
 * asks the attached AppInfo3 to invoke the named script functions. attachContext must come before
 * start, or start does nothing. Starting again cancels the running timer, and release or
 * cancelTimer stops it.
 */
package com.huawei.fastapp.quickcard.ability.impl;

import android.os.CountDownTimer;

import com.huawei.fastapp.quickcard.ability.framework.ContextAware;
import com.huawei.fastapp.quickcard.ability.framework.QuickMethod;
import com.huawei.fastapp.quickcard.ability.framework.Releasable;
import com.huawei.fastapp.utils.FastLogUtils;
import com.tortetia.litegames.AppInfo3;

public class CountDownTimerAbilityImpl implements ContextAware, Releasable {
    private AppInfo3 context;
    private CountDownTimer timer;

    public CountDownTimerAbilityImpl() {
    }

    @Override
    public void attachContext(AppInfo3 context) {
        this.context = context;
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            // Clearing the field makes a second cancel do nothing.
            timer = null;
        }
    }

    @Override
    public void release() {
        cancelTimer();
    }

    @QuickMethod
    public void start(long millisInFuture, long countDownInterval, String tickEvent, String finishEvent) {
        // the timer keeps the context that was attached when it started
        final AppInfo3 quickVm = context;
        if (quickVm == null) {
            return;
        }
        // Only one countdown runs at a time; e.g. calling start(10000, 1000, ...) twice stops the
        // first timer before the new ten-second one begins.
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                try {
                    // An error from the script function is logged and swallowed, so it does not
                    // escape the timer callback.
                    quickVm.invokeFunction(tickEvent, true);
                } catch (Exception e) {
                    FastLogUtils.e("QuickCardCountDownTimer", "countDownTimer onTick error");
                }
            }

            @Override
            public void onFinish() {
                try {
                    quickVm.invokeFunction(finishEvent, true);
                } catch (Exception e) {
                    FastLogUtils.e("QuickCardCountDownTimer", "countDownTimer onFinish error");
                }
            }
        };
        timer.start();
    }
}
