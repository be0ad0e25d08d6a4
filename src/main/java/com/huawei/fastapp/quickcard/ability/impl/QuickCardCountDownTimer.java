/*
 * Runs one Android countdown whose tick and finish callbacks execute script strings on the card's
 * Vm. init must store the Vm before start has any effect. start cancels any running timer, so each
 * instance has at most one active countdown, and release cancels it when the owner is released.
 * Script errors from either callback are logged and swallowed so the countdown keeps running.
 */
package com.huawei.fastapp.quickcard.ability.impl;

import android.os.CountDownTimer;

import com.huawei.fastapp.quickcard.Vm;
import com.huawei.fastapp.quickcard.ability.api.ICountDownTimer;
import com.huawei.fastapp.quickcard.ability.framework.MustInit;
import com.huawei.quickcard.annotation.QuickMethod;
import com.huawei.fastapp.quickcard.ability.framework.Releasable;
import com.huawei.fastapp.utils.FastLogUtils;

/**
 * a count down timer
 *
 */
public class QuickCardCountDownTimer implements ICountDownTimer, MustInit, Releasable {
    private static final String logTag = "QuickCardCountDownTimer";

    private CountDownTimer countDownTimer;

    private Vm vm;

    /**
     * cancel count down timer
     *
     */
    public void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Clearing the field is how start and release tell that no timer is running.
            countDownTimer = null;
        }
    }

    @Override
    public void init(Vm vm) {
        this.vm = vm;
    }

    @Override
    public void release() {
        // 释放时取消定时器
        cancelTimer();
    }

    /**
     * 启动倒计时器
     *
     * @param millisInFuture 总时长 ms
     * @param countDownInterval 间隔 ms
     * @param onTick 回调方法
     * @param onFinish finish回调方法
     */
    @Override
    @QuickMethod
    public void start(long millisInFuture, long countDownInterval, final String onTick, final String onFinish) {
        if (vm == null) {
            return;
        }
        // Captured in a final local so the callbacks keep the Vm that was current when this timer
        // started.
        final Vm vm = this.vm;
        if (countDownTimer != null) {
            cancelTimer();
        }
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                try {
                    // Runs once per countDownInterval until millisInFuture elapses; onFinish runs
                    // once at the end unless cancelTimer stops the timer first.
                    vm.executeScript(onTick);
                } catch (Exception e) {
                    FastLogUtils.e(logTag, "countDownTimer onTick error");
                }
            }

            @Override
            public void onFinish() {
                try {
                    vm.executeScript(onFinish);
                } catch (Exception e) {
                    FastLogUtils.e(logTag, "countDownTimer onFinish error");
                }
            }
        };
        countDownTimer.start();
    }
}
