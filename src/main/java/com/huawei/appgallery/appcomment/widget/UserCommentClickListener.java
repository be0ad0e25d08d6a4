/*
 * Opens one account's comment list when a view is clicked. onClick puts the stored user id into a
 * UserCommentListActivityProtocol request and starts the "usercomment.activity" target through
 * Launcher2, using the clicked view's context.
 */
package com.huawei.appgallery.appcomment.widget;

import android.view.View;

import com.huawei.appgallery.appcomment.api.UserCommentListActivityProtocol;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;

public class UserCommentClickListener implements View.OnClickListener{

    private String userId;

    public UserCommentClickListener(String userId){
        this.userId = userId;
    }

    @Override
    public void onClick(View view) {
        // A null view is ignored, since its context is needed for the launch.
        if(view != null){
            UserCommentListActivityProtocol protocol = new UserCommentListActivityProtocol();
            UserCommentListActivityProtocol.Request request = new UserCommentListActivityProtocol.Request();
            request.setAccountId(userId);
            protocol.setRequest(request);
            LaunchRequest laucnhRequest = new LaunchRequest("usercomment.activity", protocol);
            Launcher2.getInstance().start(view.getContext(), laucnhRequest);
        }
    }
}
