/*
 * Opens the add-feedback screen for the current user state. It finds the Activity behind the
 * stored context, looks up the FeedbackService component and builds the feedback URL from
 * userState. It then opens the URL either as a web page or in the native feedback flow, depending
 * on a device preference.
 */
package com.huawei.appmarket.service.usercenter.personal.view.dispatcher.impl;

import android.app.Activity;
import android.content.Context;

import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;
import com.huawei.hmf.repository.ComponentRepository;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.FeedbackService2;
import com.tortetia.litegames.FeedbackUrls;

public class FeedbackDispatcher extends BaseNetWorkCheckDispatcher {

    public FeedbackDispatcher(Context mContext, int userState) {
        super(mContext, userState);
    }

    @Override
    public void process(Object param) {
        Activity activity = ActivityUtil.findActivity(context);
        // Both feedback entry points need an Activity, so when the context has none the call logs
        // and opens nothing.
        if (activity == null) {
            AppLogger2.logWarning("FeedbackDispatcher", "activity is null");
            return;
        }
        FeedbackService2 service = ComponentRepository.getRepository()
                .lookup("FeedbackService")
                .create(FeedbackService2.class);
        String feedbackUrl = FeedbackUrls.getFeedbackAddUrl(userState, context);
        // The same URL is used either way; only the way it is shown changes.
        if (DeviceInfoUtil2.isWebFeedbackPreferred()) {
            service.openWebFeedback(activity, feedbackUrl);
        } else {
            service.openFeedback(activity, feedbackUrl);
        }
    }
}
