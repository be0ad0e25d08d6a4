/*
 * Runs only once BaseNetWorkCheckDispatcher.dispatch has found a network. It looks up the feedback
 * component, builds the help address from the service type fixed at construction, and opens it
 * either as a web page or in the native feedback screen, depending on a device preference.
 */
package com.huawei.appmarket.service.usercenter.personal.view.dispatcher.impl;

import android.app.Activity;
import android.content.Context;

import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.hmf.repository.ComponentRepository;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.FeedbackService2;
import com.tortetia.litegames.FeedbackUrls;

/**
 * Opens the help page, the feedback show page of the page's service type.
 */
public class GameCenterHelpDispatcher extends BaseNetWorkCheckDispatcher {

    public GameCenterHelpDispatcher(Context context) {
        // The service type of the Activity behind the context is taken once here and later picks
        // which help address process builds.
        super(context, AppFrameworkUtils.getServiceType(ActivityUtil.findActivity(context)));
    }

    @Override
    public void process(Object param) {
        // The help screens need an Activity; without one the request is logged and dropped.
        Activity activity = ActivityUtil.findActivity(context);
        if (activity == null) {
            AppLogger2.logWarning("GameCenterHelpDispatcher", "activity is null");
            return;
        }
        FeedbackService2 service = ComponentRepository.getRepository()
                .lookup("FeedbackService")
                .create(FeedbackService2.class);
        String helpUrl = FeedbackUrls.getFeedbackShowUrl(userState, context);
        // Both branches get the same Activity and address; only the device preference decides
        // between the web feedback and the native one.
        if (DeviceInfoUtil2.isWebFeedbackPreferred()) {
            service.openWebFeedback(activity, helpUrl);
        } else {
            service.openFeedback(activity, helpUrl);
        }
    }
}
