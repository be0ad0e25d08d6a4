// Stand-in for the feedback SDK's BaseFeedbackView: the contract of the feedback screens'
// presenters, which set up and release their message handler.
package com.huawei.phoneservice.feedback.mvp.base;

public interface BaseFeedbackView extends MvpView {
    void initHandler();

    void releaseHandler();
}
