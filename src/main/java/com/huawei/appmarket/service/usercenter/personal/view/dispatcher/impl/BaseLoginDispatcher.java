package com.huawei.appmarket.service.usercenter.personal.view.dispatcher.impl;

import android.content.Context;

import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.ObjectProcessor;

/**
 * A personal-center action for a signed-in user: after the network check it asks for the sign-in
 * when nobody is signed in, and runs {@link #processAfterLogin(Object)} once signed in.
 */
public abstract class BaseLoginDispatcher extends BaseNetWorkCheckDispatcher {

    public BaseLoginDispatcher(Context context) {
        super(context, AppFrameworkUtils.getServiceType(ActivityUtil.findActivity(context)));
    }

    @Override
    public void process(Object param) {
        LoginProcessor loginProcessor = new LoginProcessor(context);
        loginProcessor.setObjectProcessor(new ObjectProcessor() {
            @Override
            public void process(Object obj) {
                processAfterLogin(obj);
            }
        });
        loginProcessor.process(param);
    }

    /**
     * Runs the action for the signed-in user.
     *
     * @param param what the action works on; null when dispatched without one.
     */
    protected abstract void processAfterLogin(Object param);
}
