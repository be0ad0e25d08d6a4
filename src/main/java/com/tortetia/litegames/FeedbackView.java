/*
 * An empty interface that extends MvpView and adds no methods of its own.
 */
package com.tortetia.litegames;

import com.huawei.phoneservice.feedback.mvp.base.MvpView;

public interface FeedbackView extends MvpView {
}
