/*
 * Starts the user comment list screen, registered as "usercomment.activity", with an empty request
 * from the login-gated processing hook.
 */
package com.huawei.litegames.dispatch;

import android.content.Context;
import android.content.Intent;

import com.huawei.appgallery.appcomment.api.UserCommentListActivityProtocol;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appmarket.service.usercenter.personal.view.dispatcher.impl.BaseLoginDispatcher;

public class PersonalCommentDispatcher extends BaseLoginDispatcher {
    public PersonalCommentDispatcher(Context context) {
        super(context);
    }

    @Override
    protected void processAfterLogin(Object param) {
        UserCommentListActivityProtocol protocol = new UserCommentListActivityProtocol();
        protocol.setRequest(new UserCommentListActivityProtocol.Request());
        LaunchRequest request = new LaunchRequest("usercomment.activity", protocol);
        // The new-task and clear-top flags are set on the intent that createIntent returns for
        // this request, before Launcher2 starts it.
        request.createIntent(context).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Launcher2.getInstance().start(context, request);
    }
}
