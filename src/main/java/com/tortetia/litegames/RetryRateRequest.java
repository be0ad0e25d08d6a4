/*
 * Token-update listener registered by RateCallback after a 401. When the SDK publishes a new
 * accessToken, it unregisters itself, puts the token on the rate request and posts the rating
 * again with a RetryRateCallback.
 */
package com.tortetia.litegames;

import android.app.Activity;

import com.huawei.phoneservice.faq.base.util.BaseSdkUpdateRequest;
import com.huawei.phoneservice.faq.base.util.FaqSdk;
import com.huawei.phoneservice.feedbackcommon.entity.FeedBackRateRequest;
import com.huawei.phoneservice.feedbackcommon.utils.FeedbackCommonManager;

class RetryRateRequest extends BaseSdkUpdateRequest<FeedBackRateRequest> {
    final RateCallback rateCallback;

    RetryRateRequest(RateCallback rateCallback, FeedBackRateRequest requestParam) {
        super(requestParam);
        this.rateCallback = rateCallback;
    }

    @Override
    public void onCallback(String keyStr, String oldValue, String newValue, FeedBackRateRequest requestParam) {
        // Updates for other keys are ignored, and the listener stays registered until an
        // accessToken update arrives.
        if ("accessToken".equals(keyStr)) {
            FaqSdk.getISdk().unregisterUpdateListener(this);
            requestParam.setAccessToken(newValue);
            FeedbackCommonManager.INSTANCE.postRate((Activity) rateCallback.presenter.context, requestParam,
                    new RetryRateCallback(this, com.huawei.phoneservice.feedback.entity.a_2.class,
                            (Activity) rateCallback.presenter.context));
        }
    }
}
