/*
 * The page opens only after the network check and, where needed, a successful sign-in, both done
 * by BaseLoginDispatcher. It is launched by the "myaward_activity" name with no protocol, and
 * param is ignored.
 */
package com.huawei.appmarket.service.usercenter.personal.view.dispatcher.impl;

import android.content.Context;

import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;

/**
 * Opens the signed-in user's awards and prizes page.
 */
public class MyPrizeDispatcher extends BaseLoginDispatcher {

    public MyPrizeDispatcher(Context context) {
        super(context);
    }

    @Override
    protected void processAfterLogin(Object param) {
        Launcher2.getInstance().start(context, new LaunchRequest("myaward_activity", null));
    }
}
