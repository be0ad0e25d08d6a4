// Stand-in for the feedback SDK's log-zip helper of its submit screen: holds the feedback being
// submitted and shows the submission's loading state and outcome on the screen.
package com.huawei.phoneservice.feedback.mvp.base;

import com.huawei.phoneservice.feedback.mvp.contract.FeedbackView;
import com.huawei.phoneservice.feedbackcommon.entity.FeedbackInfo;

public class LogZipHelper {
    private final FeedbackView view;

    private FeedbackInfo feedbackInfo;

    public LogZipHelper(FeedbackView view, FeedbackInfo feedbackInfo) {
        this.view = view;
        this.feedbackInfo = feedbackInfo;
    }

    public FeedbackInfo getFeedbackInfo() {
        return feedbackInfo;
    }

    public void setFeedbackInfo(FeedbackInfo feedbackInfo) {
        this.feedbackInfo = feedbackInfo;
    }

    public void showLoading() {
        view.showLoading();
    }

    public void hideLoading() {
        view.hideLoading();
    }

    public void showMessage(String message) {
        view.showMessage(message);
    }

    public void showFailure(String message) {
        view.showFailure(message);
    }
}
