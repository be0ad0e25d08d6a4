/*
 * Load view contract that can also show a plain text message.
 */
package com.huawei.phoneservice.feedback.mvp.contract;

import com.huawei.phoneservice.feedback.mvp.base.BaseLoadView;

public interface FeedbackView extends BaseLoadView {
    void showMessage(String message);

}
