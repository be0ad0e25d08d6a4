/*
 * Once an action callback succeeds, casts a vote on the stored comment card through the
 * controller, with the controller's login check. If the device is offline, it shows a short toast
 * and does not vote. Failure callbacks are ignored, and the card, controller and context are fixed
 * at construction.
 */
package com.huawei.appgallery.appcomment.ui;

import android.content.Context;

import com.huawei.appgallery.appcomment.api.ActionCallback;
import com.huawei.appgallery.appcomment.impl.bean.UserCommentInfoCardBean;
import com.huawei.appgallery.appcomment.ui.usercomment.UserCommentInfoCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.tortetia.litegames.AbstractCard;
import com.tortetia.litegames.NetworkUtils;
import com.tortetia.litegames.StringResources;
import com.tortetia.litegames.ToastUtils;

public class CommentCardActionListener implements ActionCallback {
    private Context context;
    private CommentCardController controller;
    private AbstractCard theCard;

    public CommentCardActionListener(Context context, CommentCardController controller, AbstractCard theCard) {
        this.context = context;
        this.controller = controller;
        this.theCard = theCard;
    }

    @Override
    public void onSuccess() {
        // The boolean from handleCardClick is dropped, so the offline toast is the only feedback.
        handleCardClick(this.theCard);
    }

    @Override
    public void onFailure() {
    }

    private boolean handleCardClick(AbstractCard theCard) {
        // Offline returns true before the bean is read, so no vote is attempted.
        if (!NetworkUtils.isConnected(this.context)) {
            ToastUtils.show(this.context.getString(StringResources.noNetworkMessage), 0);
            return true;
        }
        CardBean cardBean = theCard.getBean();
        // Both checks guard the casts below; any other bean or card type falls through without
        // voting.
        if (cardBean instanceof UserCommentInfoCardBean && theCard instanceof UserCommentInfoCard) {
            UserCommentInfoCardBean bean = (UserCommentInfoCardBean) cardBean;
            UserCommentInfoCard card = (UserCommentInfoCard) theCard;
            CommentCardController commentCardController = this.controller;
            // A null controller silently skips the vote.
            if (commentCardController != null) {
                commentCardController.voteWithLoginCheck(bean, card, false);
            }
        }
        // False is returned whether or not a vote was cast.
        return false;
    }
}
