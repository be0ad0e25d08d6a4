// Stand-in for the feedback SDK's BaseLoadView: a screen that shows a loading state and failures.
package com.huawei.phoneservice.feedback.mvp.base;

public interface BaseLoadView extends MvpView {
    void showLoading();

    void hideLoading();

    void showFailure(String message);
}
