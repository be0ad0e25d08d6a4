/*
 * Runs a comment or vote action when a comment-state callback finishes. onStart does nothing.
 * onFinish passes the holder given at construction to onCardAction. Without a network connection,
 * onCardAction shows the no-network toast and stops. Otherwise it hands a user-comment card to the
 * controller's checkLoginAndVote.
 */
package com.huawei.appgallery.appcomment.ui;

import android.content.Context;

import com.huawei.appgallery.appcomment.api.CommentStateListener;
import com.huawei.appgallery.appcomment.impl.bean.UserCommentInfoCardBean;
import com.huawei.appgallery.appcomment.ui.usercomment.UserCommentInfoCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.tortetia.litegames.AnalyticsEvents;
import com.tortetia.litegames.BaseCardHolder;
import com.tortetia.litegames.DeviceStateKit;
import com.tortetia.litegames.ToastManager;

public class CardActionListener implements CommentStateListener {

    private Context context;
    private CommentFragmentController listener;
    private BaseCardHolder cardData;

    public CardActionListener(Context context, CommentFragmentController listener, BaseCardHolder cardData) {
        this.context = context;
        this.listener = listener;
        this.cardData = cardData;
    }

    /**
     * Returns true when it stopped at the network check and false otherwise. onFinish ignores this
     * result.
     */
    private boolean onCardAction(BaseCardHolder bean) {
        // 判断是否有网络，没有网络提示用户
        if (!DeviceStateKit.isNetworkConnected(context)) {
            ToastManager.show(context.getString(AnalyticsEvents.noNetworkTip), 0);
            return true;
        }
        CardBean cardBean = bean.getCardBean();
        // Both the holder and its bean must be the user-comment types. Any other pairing, or a
        // null listener, does nothing after the network check.
        if (cardBean instanceof UserCommentInfoCardBean && bean instanceof UserCommentInfoCard) {
            UserCommentInfoCardBean commentInfoCardBean = (UserCommentInfoCardBean) cardBean;
            UserCommentInfoCard commentCard = (UserCommentInfoCard) bean;
            if (listener != null) {
                // 参数1，需要处理的评论实体
                // 参数2，卡片view对象
                listener.checkLoginAndVote(commentInfoCardBean, commentCard, false);
            }
        }
        return false;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {
        // Acts on the holder captured in the constructor, not on anything passed in by the
        // callback.
        onCardAction(cardData);
    }
}
