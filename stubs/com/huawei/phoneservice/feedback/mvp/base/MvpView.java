// Stand-in for the feedback SDK's MvpView: the base of its screens' view contracts.
package com.huawei.phoneservice.feedback.mvp.base;

public interface MvpView {
}
