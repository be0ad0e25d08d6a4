package com.huawei.fastapp.quickcard.ability.api;

/**
 * Count down timer that card scripts start; onTick and onFinish are script source.
 */
public interface ICountDownTimer {
    void start(long millisInFuture, long countDownInterval, String onTick, String onFinish);
}
