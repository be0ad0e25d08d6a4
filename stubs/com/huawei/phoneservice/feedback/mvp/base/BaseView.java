// Stand-in for the feedback SDK's BaseView: a screen's view contract.
package com.huawei.phoneservice.feedback.mvp.base;

public interface BaseView extends MvpView {
}
