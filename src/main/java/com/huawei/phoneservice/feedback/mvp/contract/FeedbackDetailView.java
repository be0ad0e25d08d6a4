/*
 * Marker view contract for the feedback detail screen; it adds nothing to BaseFeedbackView.
 */
package com.huawei.phoneservice.feedback.mvp.contract;

import com.huawei.phoneservice.feedback.mvp.base.BaseFeedbackView;

public interface FeedbackDetailView extends BaseFeedbackView {

}
