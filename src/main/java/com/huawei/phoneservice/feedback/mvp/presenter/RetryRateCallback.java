/*
 * Result handler for a rating resent after a token refresh; through its owner, it reports to the
 * same view and item as the first attempt.
 */
package com.huawei.phoneservice.feedback.mvp.presenter;

import android.app.Activity;

import com.huawei.phoneservice.faq.base.network.FaqCallback;
import com.huawei.phoneservice.feedback.entity.RateResponse;
import com.huawei.phoneservice.feedback.mvp.contract.FeedbackDetailContentView;

import org.jetbrains.annotations.Nullable;

class RetryRateCallback extends FaqCallback<RateResponse> {
                final RateTokenUpdateRequest owner;

                RetryRateCallback(RateTokenUpdateRequest rateTokenUpdateRequest, Class hwsdkBussinessExceFacade,
                                  Activity target) {
                    super(hwsdkBussinessExceFacade, target);
                    this.owner = rateTokenUpdateRequest;
                }

                @Override
                public void onResult(@Nullable Throwable throwable, @Nullable RateResponse hwed) {
                    // Any error here, including another 401, is reported as a failure, so a rating
                    // is resent at most once per refresh.
                    if (throwable == null) {
                        owner.resultCallback.presenter.view.onRateSuccess(owner.resultCallback.needRefresh,
                                owner.resultCallback.callback);
                    } else {
                        owner.resultCallback.presenter.view.onRateFailure(owner.resultCallback.callback);
                    }
                }
            }
