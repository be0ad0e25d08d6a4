/*
 * Receives the response of a rate request replayed after a token refresh. It reports to the view
 * through the original RateCallback's presenter, flag and callback. Any error, including another
 * 401, ends in onRateFailed, so no further refresh is attempted.
 */
package com.tortetia.litegames;

import android.app.Activity;

import com.huawei.phoneservice.faq.base.network.FaqCallback;

import org.jetbrains.annotations.Nullable;

class RetryRateCallback extends FaqCallback<com.huawei.phoneservice.feedback.entity.a_2> {
    final RetryRateRequest retryRequest;

    RetryRateCallback(RetryRateRequest retryRequest, Class clazz, Activity activity) {
        super(clazz, activity);
        this.retryRequest = retryRequest;
    }

    @Override
    public void onResult(@Nullable Throwable throwable, @Nullable com.huawei.phoneservice.feedback.entity.a_2 result) {
        if (throwable == null) {
            ((IFeedbackView) retryRequest.rateCallback.presenter.a).onRateSuccess(retryRequest.rateCallback.flag, retryRequest.rateCallback.callback);
            return;
        }
        ((IFeedbackView) retryRequest.rateCallback.presenter.a).onRateFailed(retryRequest.rateCallback.callback);
    }
}
