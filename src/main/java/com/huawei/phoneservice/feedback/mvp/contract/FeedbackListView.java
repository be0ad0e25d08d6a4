/*
 * View contract for the problem list screen, adding to BaseLoadView: problem items, error codes,
 * toasts, success messages, a loading flag and an integer progress value.
 */
package com.huawei.phoneservice.feedback.mvp.contract;

import com.huawei.phoneservice.faq.base.constants.FaqConstants;
import com.huawei.phoneservice.feedback.entity.ProblemItem;
import com.huawei.phoneservice.feedback.mvp.base.BaseLoadView;

import java.util.List;

public interface FeedbackListView extends BaseLoadView {

    void showProblemList(List<ProblemItem> problemEnities);

    void showErrorCode(FaqConstants.FaqErrorCode errorCode);

    void showToast(String msg);

    void setLoading(boolean isloading);

    void showSuccess(String message);

    void setProgress(int currentProgress);


}
