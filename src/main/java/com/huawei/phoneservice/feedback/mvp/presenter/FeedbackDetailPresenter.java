/*
 * Presenter for the feedback detail screen that fetches a problem's message list and its detail,
 * posts ratings and downloads attached files, pushing each result to the
 * FeedbackDetailContentView. Every request goes through FeedbackCommonManager with a FaqCallback
 * built on the stored context, so setContext must be called first and the context must be an
 * Activity. When a request fails with a 401 and the SDK reports an access-token error, it
 * registers a self-removing listener, asks the SDK for a new token, and repeats the request once
 * with that token. Any other failure goes straight to the view.
 */
package com.huawei.phoneservice.feedback.mvp.presenter;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.huawei.phoneservice.faq.base.constants.FaqConstants;
import com.huawei.phoneservice.faq.base.network.FaqCallback;
import com.huawei.phoneservice.faq.base.network.FaqWebServiceException;
import com.huawei.phoneservice.faq.base.util.BaseSdkUpdateRequest;
import com.huawei.phoneservice.faq.base.util.FaqCommonUtils;
import com.huawei.phoneservice.faq.base.util.FaqSdk;
import com.huawei.phoneservice.faq.base.util.FaqStringUtil;
import com.huawei.phoneservice.faq.base.util.VideoCallBack;
import com.huawei.phoneservice.feedback.entity.RateItem;
import com.huawei.phoneservice.feedback.entity.RateResponse;
import com.huawei.phoneservice.feedback.mvp.base.BasePresenter;
import com.huawei.phoneservice.feedback.mvp.contract.FeedbackDetailContentView;
import com.huawei.phoneservice.feedback.mvp.contract.FeedbackDetailView;
import com.huawei.phoneservice.feedbackcommon.entity.FeedBackRateRequest;
import com.huawei.phoneservice.feedbackcommon.entity.FeedBackRequest;
import com.huawei.phoneservice.feedbackcommon.entity.FeedBackResponse;
import com.huawei.phoneservice.feedbackcommon.utils.FeedbackCommonManager;
import com.huawei.phoneservice.feedbackcommon.utils.SdkProblemManager;

import org.jetbrains.annotations.Nullable;

/**
 *
 * 反馈详情界面的Presenter
 *
 */

public class FeedbackDetailPresenter extends BasePresenter<FeedbackDetailContentView> implements FeedbackDetailView {
    protected Gson gson = new Gson();
    /**
     * Only setContext assigns this in this class; every request reads it, and the rate callbacks
     * in this package read it too, and each cast it to Activity.
     */
    Context context;

    public FeedbackDetailPresenter(FeedbackDetailContentView feedbackDetailContentPresenter) {
        super(feedbackDetailContentPresenter);
    }

    /**
     * Marks the problem as read before fetching its message list. The list is shown only when the
     * response has a non-empty data list; a null response or an empty list shows the load error.
     */
    public void loadFeedbackList(final FeedBackRequest feedBackRequest) {
        SdkProblemManager.getManager().setRead(context, feedBackRequest.getProblemId(), null);
        FeedbackCommonManager.INSTANCE.getFeedBackList(context, feedBackRequest,
                new FaqCallback<FeedBackResponse>(FeedBackResponse.class, (Activity) context) {
                    @Override
                    public void onResult(@Nullable Throwable throwable, @Nullable FeedBackResponse feedBackResponse) {
                        if (throwable == null) {
                            if (feedBackResponse != null && !FaqCommonUtils.isEmpty(feedBackResponse.getDataList())) {
                                view.showFeedbackList(feedBackResponse.getDataList());
                            } else {
                                view.showLoadError();
                            }
                        } else {
                            // A 401 leads to a retry only when the SDK also reports an
                            // access-token error; any other failure, such as a 500, shows the load
                            // error at once.
                            if (throwable instanceof FaqWebServiceException
                                    && ((FaqWebServiceException) throwable).errorCode == 401
                                    && FaqSdk.getISdk().haveSdkErr("accessToken")) {
                                // The listener is registered before onSdkErr asks for a new token,
                                // so it is already in place when the token update arrives.
                                FaqSdk.getISdk().registerUpdateListener(new BaseSdkUpdateRequest<FeedBackRequest>(feedBackRequest) {
                                    @Override
                                    public void onCallback(String key, String sdk, String newValue, FeedBackRequest feedBackRequest) {
                                        // Updates for other keys are ignored and leave the
                                        // listener registered. On the token update it removes
                                        // itself first, so later token changes start no further
                                        // retries.
                                        if ("accessToken".equals(key)) {
                                            FaqSdk.getISdk().unregisterUpdateListener(this);
                                            feedBackRequest.setAccessToken(newValue);
                                            FeedbackCommonManager.INSTANCE.getFeedBackList(context, feedBackRequest,
                                                    new FaqCallback<FeedBackResponse>(FeedBackResponse.class, (Activity) context) {
                                                        @Override
                                                        public void onResult(@Nullable Throwable throwable, @Nullable FeedBackResponse bean) {
                                                            // The retry makes no second refresh attempt: any
                                                            // error or null response shows the load error.
                                                            if (throwable == null && bean != null) {
                                                                view.showFeedbackList(bean.getDataList());
                                                            } else {
                                                                view.showLoadError();
                                                            }
                                                        }
                                                    });
                                        }
                                    }
                                });
                                // Reports the access-token error along with the token the SDK
                                // currently holds; the retry above runs only once an accessToken
                                // update reaches the listener.
                                FaqSdk.getISdk().onSdkErr("accessToken", SdkProblemManager.getSdk().getSdk("accessToken"));
                            } else {
                                view.showLoadError();
                            }
                        }
                    }
                });
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Downloads httpUrl to savePath through the problem manager, which reports to callBack; the
     * stored context must be an Activity.
     */
    public void downloadFile(final String savePath, final VideoCallBack callBack, String httpUrl, String credential) {
        SdkProblemManager.getManager().downLoadFile((Activity) context, savePath, callBack, httpUrl);

    }

    /**
     * RateResultCallback keeps the request, the list flag and the rated item. This lets it report
     * the outcome for that item and resend the same request after a token refresh.
     */
    public void submitRate(FeedBackRateRequest feedBackRateRequestbean, final boolean isFromList, final RateItem hwrc) {
        FeedbackCommonManager.INSTANCE.postRate(context, feedBackRateRequestbean, new RateResultCallback(this,
                RateResponse.class, (Activity) context, isFromList, hwrc, feedBackRateRequestbean));
    }

    /**
     * Nothing to set up: this presenter gets its results through FaqCallback instances, not
     * handler messages.
     */
    @Override
    public void initHandler() {

    }


    @Override
    public void releaseHandler() {

    }

    /**
     * 获取问题详Description 描述
     */
    public void loadProblemDetail(final FeedBackRequest bean) {
        FeedbackCommonManager.INSTANCE.getDataFromDetail(context, bean,
                new FaqCallback<FeedBackResponse.ProblemEnity>(FeedBackResponse.ProblemEnity.class, (Activity) context) {
                    @Override
                    public void onResult(@Nullable Throwable throwable, @Nullable FeedBackResponse.ProblemEnity mBean) {
                        if (throwable == null) {
                            // A null entity, or one whose problem id FaqStringUtil.isEmpty treats
                            // as empty, is shown as EMPTY_DATA_ERROR instead of as a detail.
                            if (mBean == null || FaqStringUtil.isEmpty(mBean.getProblemId())) {
                                view.setErrorView(FaqConstants.FaqErrorCode.EMPTY_DATA_ERROR);
                            } else {
                                view.showProblemDetail(mBean);
                            }
                        } else {
                            // Same token-refresh path as the list request: register a
                            // self-removing listener, ask the SDK for a new token, then retry
                            // once.
                            if (throwable instanceof FaqWebServiceException
                                    && ((FaqWebServiceException) throwable).errorCode == 401
                                    && FaqSdk.getISdk().haveSdkErr("accessToken")) {
                                FaqSdk.getISdk().registerUpdateListener(new BaseSdkUpdateRequest<FeedBackRequest>(bean) {
                                    @Override
                                    public void onCallback(String key, String sdk, String newValue, FeedBackRequest mRequestBean) {
                                        if ("accessToken".equals(key)) {
                                            FaqSdk.getISdk().unregisterUpdateListener(this);
                                            mRequestBean.setAccessToken(newValue);
                                            FeedbackCommonManager.INSTANCE.getDataFromDetail(context, mRequestBean,
                                                    new FaqCallback<FeedBackResponse.ProblemEnity>(FeedBackResponse.ProblemEnity.class, (Activity) context) {
                                                        @Override
                                                        public void onResult(@Nullable Throwable throwable, @Nullable FeedBackResponse.ProblemEnity bean) {
                                                            // On the retry, an error goes to setThrowableView
                                                            // and a null entity maps to EMPTY_DATA_ERROR; no
                                                            // second refresh is tried.
                                                            if (throwable != null) {
                                                                view.setThrowableView(throwable);
                                                            } else if (bean == null) {
                                                                view.setErrorView(FaqConstants.FaqErrorCode.EMPTY_DATA_ERROR);
                                                            } else {
                                                                view.showProblemDetail(bean);
                                                            }
                                                        }
                                                    });
                                        }
                                    }
                                });
                                FaqSdk.getISdk().onSdkErr("accessToken", SdkProblemManager.getSdk().getSdk("accessToken"));
                            } else {
                                // Failures other than a token error hand the throwable to the view
                                // unchanged.
                                view.setThrowableView(throwable);
                            }
                        }
                    }
                });
    }
}
