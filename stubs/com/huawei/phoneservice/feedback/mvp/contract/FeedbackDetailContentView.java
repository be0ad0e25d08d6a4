// Stand-in for the feedback SDK's FeedbackDetailContentView: the problem detail screen, showing a
// problem's history and detail, errors, and how a rating went.
package com.huawei.phoneservice.feedback.mvp.contract;

import com.huawei.phoneservice.faq.base.constants.FaqConstants;
import com.huawei.phoneservice.feedback.entity.RateItem;
import com.huawei.phoneservice.feedback.mvp.base.BaseView;
import com.huawei.phoneservice.feedbackcommon.entity.FeedBackResponse;

import java.util.List;

public interface FeedbackDetailContentView extends BaseView {
    void showFeedbackList(List<FeedBackResponse.ProblemEnity> list);

    void showLoadError();

    void showProblemDetail(FeedBackResponse.ProblemEnity problem);

    void setErrorView(FaqConstants.FaqErrorCode errorCode);

    void setThrowableView(Throwable throwable);

    void onRateSuccess(boolean needRefresh, RateItem item);

    void onRateFailure(RateItem item);
}
