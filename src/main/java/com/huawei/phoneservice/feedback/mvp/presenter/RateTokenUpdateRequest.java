/*
 * Self-removing listener that waits for an accessToken update, stores the new token on the rating
 * request and posts it again, reporting through RetryRateCallback.
 */
package com.huawei.phoneservice.feedback.mvp.presenter;

import android.app.Activity;

import com.huawei.phoneservice.faq.base.util.BaseSdkUpdateRequest;
import com.huawei.phoneservice.faq.base.util.FaqSdk;
import com.huawei.phoneservice.feedback.entity.RateResponse;
import com.huawei.phoneservice.feedbackcommon.entity.FeedBackRateRequest;
import com.huawei.phoneservice.feedbackcommon.utils.FeedbackCommonManager;

class RateTokenUpdateRequest extends BaseSdkUpdateRequest<FeedBackRateRequest> {
                final RateResultCallback resultCallback;

                RateTokenUpdateRequest(RateResultCallback resultCallback, FeedBackRateRequest feedBackRateRequestbean) {
                    super(feedBackRateRequestbean);
                    this.resultCallback = resultCallback;
                }

                @Override
                public void onCallback(String key, String sdk, String newValue, FeedBackRateRequest mRequestBean) {
                    // Updates for other keys are ignored and keep the listener registered.
                    // Removing it first means a later token change cannot resend the rating a
                    // second time.
                    if ("accessToken".equals(key)) {
                        FaqSdk.getISdk().unregisterUpdateListener(this);
                        mRequestBean.setAccessToken(newValue);
                        // The repost uses the presenter's context, which must be an Activity
                        // because of the cast.
                        FeedbackCommonManager.INSTANCE.postRate(resultCallback.presenter.context, mRequestBean,
                                new RetryRateCallback(this, RateResponse.class, (Activity) resultCallback.presenter.context));
                    }
                }
            }
