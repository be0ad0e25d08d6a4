/*
 * View contract for reporting load outcomes: an error code or a throwable, two problem lists (the
 * main list and other problems), an error toast, and a request to delete local data.
 */
package com.huawei.phoneservice.feedback.mvp.contract;

import com.huawei.phoneservice.faq.base.constants.FaqConstants;
import com.huawei.phoneservice.feedback.mvp.base.BaseView;
import com.huawei.phoneservice.feedbackcommon.entity.FeedBackResponse;

import java.util.List;

public interface FeedbackErrorView extends BaseView {
    void setErrorView(FaqConstants.FaqErrorCode errorCode);

    void setThrowableView(Throwable throwable);

    void showProblems(List<FeedBackResponse.ProblemEnity> mDataList, List<FeedBackResponse.ProblemEnity> otherProblems);

    void showErrorToast();

    void deleteLocalData();
}
