/*
 * Callback for a rating post that shows success or failure for the rated item on the detail
 * presenter's view. On a 401 with an access-token error, it instead registers a
 * RateTokenUpdateRequest and asks the SDK for a new token. Its package-private fields are read by
 * that request and by RetryRateCallback.
 */
package com.huawei.phoneservice.feedback.mvp.presenter;

import android.app.Activity;

import com.huawei.phoneservice.faq.base.network.FaqCallback;
import com.huawei.phoneservice.faq.base.network.FaqWebServiceException;
import com.huawei.phoneservice.faq.base.util.FaqSdk;
import com.huawei.phoneservice.feedback.entity.RateItem;
import com.huawei.phoneservice.feedback.entity.RateResponse;
import com.huawei.phoneservice.feedback.mvp.contract.FeedbackDetailContentView;
import com.huawei.phoneservice.feedbackcommon.entity.FeedBackRateRequest;
import com.huawei.phoneservice.feedbackcommon.utils.SdkProblemManager;

import org.jetbrains.annotations.Nullable;

class RateResultCallback extends FaqCallback<RateResponse> {
                /**
                 * Passed back to onRateSuccess; it holds the presenter's isFromList argument.
                 */
                final boolean needRefresh;
                final RateItem callback;
                /**
                 * Kept so the same request can be resent with a new token.
                 */
                final FeedBackRateRequest request;
                final FeedbackDetailPresenter presenter;

                RateResultCallback(FeedbackDetailPresenter feedbackDetailPresenter, Class hwsdkBussinessExceFacade,
                                   Activity target, boolean isFromList, RateItem hwrc, FeedBackRateRequest feedBackRateRequestbean) {
                    super(hwsdkBussinessExceFacade, target);
                    this.presenter = feedbackDetailPresenter;
                    this.needRefresh = isFromList;
                    this.callback = hwrc;
                    this.request = feedBackRateRequestbean;
                }

                @Override
                public void onResult(@Nullable Throwable throwable, @Nullable RateResponse hwed) {
                    if (throwable == null) {
                        presenter.view.onRateSuccess(needRefresh, callback);
                    } else {
                        if (throwable instanceof FaqWebServiceException
                                && ((FaqWebServiceException) throwable).errorCode == 401
                                && FaqSdk.getISdk().haveSdkErr("accessToken")) {
                            // The listener is registered before the token refresh is requested;
                            // every other failure goes straight to onRateFailure.
                            FaqSdk.getISdk().registerUpdateListener(new RateTokenUpdateRequest(this, request));
                            FaqSdk.getISdk().onSdkErr("accessToken", SdkProblemManager.getSdk().getSdk("accessToken"));
                        } else {
                            presenter.view.onRateFailure(callback);
                        }
                    }
                }
            }
