/*
 * Drives the feedback screens by sending rate, feedback-list and problem-detail requests through
 * the FAQ feedback SDK and reporting each outcome to the IFeedbackView passed to the constructor.
 * Every request casts the stored context to Activity, so setContext must be called with an
 * Activity first. The list and detail requests share one recovery path. On an HTTP 401 while the
 * SDK reports an accessToken error, they register a one-shot update listener, ask the SDK for a
 * new token and replay the request with it. Rating does the same through RateCallback,
 * RetryRateRequest and RetryRateCallback. A replayed request has no 401 branch of its own, so each
 * call makes at most two attempts.
 */
package com.tortetia.litegames;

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
import com.huawei.phoneservice.feedbackcommon.entity.FeedBackRateRequest;
import com.huawei.phoneservice.feedbackcommon.entity.FeedBackRequest;
import com.huawei.phoneservice.feedbackcommon.entity.FeedBackResponse;
import com.huawei.phoneservice.feedbackcommon.utils.FeedbackCommonManager;
import com.huawei.phoneservice.feedbackcommon.utils.SdkProblemManager;

import org.jetbrains.annotations.Nullable;

public class FeedbackPresenter extends com.huawei.phoneservice.feedback.mvp.base.a_2<IFeedbackView>
        implements IFeedbackPresenter {
    /**
     * Set through setContext and read by every request, including the token-refresh replays here
     * and in RetryRateRequest; it must be an Activity whenever a request or replay runs.
     */
    Context context;

    public FeedbackPresenter(IFeedbackView view) {
        super(view);
        new Gson();
    }

    @Override
    public void initHandler() {
    }

    @Override
    public void releaseHandler() {
    }

    /**
     * Must precede any request; the field is read again when a replay fires, so a later call
     * changes the Activity used by replays still pending.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /* 调rate接口 */
    public void rateFeedback(FeedBackRateRequest rateRequest, boolean isRated,
            com.huawei.phoneservice.feedback.entity.c_2 callback) {
        // RateCallback carries isRated and the caller's callback, so that success, failure or a
        // token-refresh replay can report back with them.
        FeedbackCommonManager.INSTANCE.postRate((Activity) context, rateRequest, new RateCallback(this,
                com.huawei.phoneservice.feedback.entity.a_2.class, (Activity) context, isRated, callback, rateRequest));
    }

    /* 得到问题列表 */
    public void loadFeedbackList(FeedBackRequest request) {
        // Marks the problem as read before the list request is sent, whether or not the request
        // later succeeds.
        SdkProblemManager.getManager().setRead(context, request.getProblemId(), null);
        FeedbackCommonManager.INSTANCE.getFeedBackList((Activity) context, request,
                new FaqCallback<FeedBackResponse>(FeedBackResponse.class, (Activity) context) {
                    @Override
                    public void onResult(@Nullable Throwable throwable, @Nullable FeedBackResponse result) {
                        if (throwable == null) {
                            // A null result or an empty data list counts as a failure here, not as
                            // an empty success.
                            if (result != null && !FaqCommonUtils.isEmpty(result.getDataList())) {
                                ((IFeedbackView) FeedbackPresenter.this.a).onFeedbackListLoaded(result.getDataList());
                            } else {
                                ((IFeedbackView) FeedbackPresenter.this.a).onFeedbackListFailed();
                            }
                        } else if (throwable instanceof FaqWebServiceException
                                && ((FaqWebServiceException) throwable).errorCode == 401) {
                            // 如果是401并且含有“accessToken”key,则注册刷新accessToken的回调
                            if (FaqSdk.getISdk().haveSdkErr("accessToken")) {
                                // Registered before onSdkErr below, so the listener is already in
                                // place when the refreshed token is published.
                                FaqSdk.getISdk().registerUpdateListener(new BaseSdkUpdateRequest<FeedBackRequest>(request) {
                                    @Override
                                    public void onCallback(String str, String oldValue, String newValue, FeedBackRequest requestParam) {
                                        // Updates for other keys are ignored and leave the
                                        // listener registered; only an accessToken update
                                        // unregisters it, so the request is replayed at most once.
                                        if ("accessToken".equals(str)) {
                                            // 刷新Token之后，即可反注册
                                            FaqSdk.getISdk().unregisterUpdateListener(this);
                                            // The new token replaces the rejected one on the
                                            // request before it is sent again.
                                            requestParam.setAccessToken(newValue);
                                            // 用新的Token进行请求
                                            FeedbackCommonManager.INSTANCE.getFeedBackList((Activity) context, requestParam,
                                                    new FaqCallback<FeedBackResponse>(FeedBackResponse.class, (Activity) context) {
                                                        @Override
                                                        public void onResult(@Nullable Throwable throwable, @Nullable FeedBackResponse result) {
                                                            // The replay accepts any non-null result, even one
                                                            // with an empty data list, and has no 401 branch, so
                                                            // a second rejection ends in onFeedbackListFailed.
                                                            if (throwable == null && result != null) {
                                                                ((IFeedbackView) FeedbackPresenter.this.a).onFeedbackListLoaded(result.getDataList());
                                                            } else {
                                                                ((IFeedbackView) FeedbackPresenter.this.a).onFeedbackListFailed();
                                                            }
                                                        }
                                                    });
                                        }
                                    }
                                });
                                // 获取新的Token
                                FaqSdk.getISdk().onSdkErr("accessToken", SdkProblemManager.getSdk().getSdk("accessToken"));
                                // Returning here keeps the view from being told of failure while
                                // the refresh and replay are pending; a 401 without an accessToken
                                // error falls through to onFeedbackListFailed.
                                return;
                            }
                            ((IFeedbackView) FeedbackPresenter.this.a).onFeedbackListFailed();
                        } else {
                            ((IFeedbackView) FeedbackPresenter.this.a).onFeedbackListFailed();
                        }

                    }
                });
    }

    /* 下载文件 */
    public void downloadFile(String targetPath, VideoCallBack vo, String imageGroup, String imageUrl) {
        SdkProblemManager.getManager().downLoadFile((Activity) context, targetPath, vo, imageGroup);
    }

    /* 得到问题的详细内容 */
    public void loadProblemDetail(FeedBackRequest feedBackRequest) {
        // Follows the same 401 refresh-and-replay scheme as loadFeedbackList, but errors go to
        // setThrowableView and missing data goes to the EMPTY_DATA_ERROR view.
        FeedbackCommonManager.INSTANCE.getDataFromDetail((Activity) context, feedBackRequest,
                new FaqCallback<FeedBackResponse.ProblemEnity>(FeedBackResponse.ProblemEnity.class,
                        (Activity) context) {
                    @Override
                    public void onResult(@Nullable Throwable throwable, @Nullable FeedBackResponse.ProblemEnity result) {
                        if (throwable == null) {
                            // A detail is accepted only when it carries a non-empty problem id; a
                            // null result or a blank id shows the empty-data error.
                            if (result != null && !FaqStringUtil.isEmpty(result.getProblemId())) {
                                ((IFeedbackView) FeedbackPresenter.this.a).onProblemDetailLoaded(result);
                            } else {
                                ((IFeedbackView) FeedbackPresenter.this.a).setErrorView(FaqConstants.FaqErrorCode.EMPTY_DATA_ERROR);
                            }
                        } else if (throwable instanceof FaqWebServiceException
                                && ((FaqWebServiceException) throwable).errorCode == 401) {
                            // 如果是401并且含有“accessToken”key,则注册刷新accessToken的回调
                            if (FaqSdk.getISdk().haveSdkErr("accessToken")) {
                                // Registered before onSdkErr, so it is listening when the
                                // refreshed token arrives; it unregisters itself on the first
                                // accessToken update.
                                FaqSdk.getISdk().registerUpdateListener(new BaseSdkUpdateRequest<FeedBackRequest>(feedBackRequest) {
                                    @Override
                                    public void onCallback(String str, String oldValue, String newValue, FeedBackRequest requestParam) {
                                        if ("accessToken".equals(str)) {
                                            // 刷新Token之后，即可反注册
                                            FaqSdk.getISdk().unregisterUpdateListener(this);
                                            requestParam.setAccessToken(newValue);
                                            FeedbackCommonManager.INSTANCE.getDataFromDetail((Activity) context, requestParam,
                                                    new FaqCallback<FeedBackResponse.ProblemEnity>(FeedBackResponse.ProblemEnity.class,
                                                            (Activity) context) {
                                                        @Override
                                                        public void onResult(@Nullable Throwable throwable, @Nullable FeedBackResponse.ProblemEnity result) {
                                                            if (throwable == null) {
                                                                // Unlike the first attempt, the replay accepts any
                                                                // non-null detail without checking its problem id.
                                                                if (result == null) {
                                                                    ((IFeedbackView) FeedbackPresenter.this.a).setErrorView(FaqConstants.FaqErrorCode.EMPTY_DATA_ERROR);
                                                                } else {
                                                                    ((IFeedbackView) FeedbackPresenter.this.a).onProblemDetailLoaded(result);
                                                                }

                                                            } else {
                                                                ((IFeedbackView) FeedbackPresenter.this.a).setThrowableView(throwable);
                                                            }


                                                        }
                                                    });
                                        }
                                    }
                                });
                                // 获取新的Token
                                FaqSdk.getISdk().onSdkErr("accessToken", SdkProblemManager.getSdk().getSdk("accessToken"));
                                // Returning leaves the view untouched until the replay reports; a
                                // 401 without an accessToken error, and any other failure, passes
                                // the throwable itself to the view.
                                return;
                            }
                            ((IFeedbackView) FeedbackPresenter.this.a).setThrowableView(throwable);
                        } else {
                            ((IFeedbackView) FeedbackPresenter.this.a).setThrowableView(throwable);
                        }
                    }
                });
    }
}
