/*
 * Handles the response of a feedback rate request posted by FeedbackPresenter, reporting success
 * or failure to the presenter's IFeedbackView with the flag and caller callback it was built with.
 * On a 401 while the SDK reports an accessToken error, it registers a RetryRateRequest holding the
 * original request and asks the SDK for a fresh token. That listener replays the rating once the
 * token arrives.
 */
package com.tortetia.litegames;

import android.app.Activity;

import com.huawei.phoneservice.faq.base.network.FaqCallback;
import com.huawei.phoneservice.faq.base.network.FaqWebServiceException;
import com.huawei.phoneservice.faq.base.util.FaqSdk;
import com.huawei.phoneservice.feedbackcommon.entity.FeedBackRateRequest;
import com.huawei.phoneservice.feedbackcommon.utils.SdkProblemManager;

import org.jetbrains.annotations.Nullable;

class RateCallback extends FaqCallback<com.huawei.phoneservice.feedback.entity.a_2> {
    final FeedbackPresenter presenter;
    /**
     * The isRated value from rateFeedback, passed back unchanged to onRateSuccess.
     */
    final boolean flag;
    final com.huawei.phoneservice.feedback.entity.c_2 callback;
    final FeedBackRateRequest request;

    RateCallback(FeedbackPresenter presenter, Class clazz,
                 Activity activity, boolean flag,
                 com.huawei.phoneservice.feedback.entity.c_2 callback,
                 FeedBackRateRequest request) {
        super(clazz, activity);
        this.presenter = presenter;
        this.flag = flag;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void onResult(@Nullable Throwable throwable, @Nullable com.huawei.phoneservice.feedback.entity.a_2 result) {
        if (throwable == null) {
            ((IFeedbackView) presenter.a).onRateSuccess(flag, callback);
        } else if (throwable instanceof FaqWebServiceException
                && ((FaqWebServiceException) throwable).errorCode == 401) {
            if (FaqSdk.getISdk().haveSdkErr("accessToken")) {
                FaqSdk.getISdk().registerUpdateListener(new RetryRateRequest(this, request));
                // 获取新的Token
                FaqSdk.getISdk().onSdkErr("accessToken", SdkProblemManager.getSdk().getSdk("accessToken"));
                // No failure is reported yet; RetryRateCallback reports the outcome of the replay.
                return;
            }
            // 失败
            ((IFeedbackView) presenter.a).onRateFailed(callback);
        } else {
            ((IFeedbackView) presenter.a).onRateFailed(callback);
        }
    }
}
