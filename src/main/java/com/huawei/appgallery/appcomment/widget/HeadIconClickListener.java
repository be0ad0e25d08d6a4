/*
 * Click handler for a user's head icon that opens the comment list screen for the account given at
 * construction. Each click builds a new protocol request carrying that account id and starts the
 * page registered as "usercomment.activity" through Launcher2, using the clicked view's context.
 */
package com.huawei.appgallery.appcomment.widget;

import android.view.View;

import com.huawei.appgallery.appcomment.api.UserCommentListActivityProtocol;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;

/**
 * head click listener
 */
public class HeadIconClickListener implements View.OnClickListener {
    private String accountId;

    /**
     * constructor
     *
     * @param accountId account id
     */
    public HeadIconClickListener(String accountId) {
        super();
        this.accountId = accountId;
    }

    @Override
    public void onClick(View view) {
        // A null view gives no context to launch from, so the click is ignored.
        if (view == null) {
            return;
        }
        UserCommentListActivityProtocol protocol = new UserCommentListActivityProtocol();
        UserCommentListActivityProtocol.Request request = new UserCommentListActivityProtocol.Request();
        request.setAccountId(accountId);
        protocol.setRequest(request);
        LaunchRequest offer = new LaunchRequest("usercomment.activity", protocol);
        Launcher2.getInstance().start(view.getContext(), offer);
    }
}
