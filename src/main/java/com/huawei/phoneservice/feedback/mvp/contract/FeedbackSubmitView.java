/*
 * Marker view contract for the submit screen; it declares nothing beyond BaseFeedbackView.
 */
package com.huawei.phoneservice.feedback.mvp.contract;

import com.huawei.phoneservice.feedback.mvp.base.BaseFeedbackView;

public interface FeedbackSubmitView extends BaseFeedbackView {
}
