/*
 * Builds a single-card row for a user reply and routes clicks on the card's regions to a data
 * source. createChildNode inflates the reply layout, binds a UserReplyInfoCard to it and adds the
 * card to the row. setOnClickListener later wraps each clickable region in a throttled
 * CardClickListener that reports a fixed click id and the card to CardDataSource.onLoadResult.
 */
package com.huawei.appgallery.appcomment.ui.usercomment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.foundation.ui.support.widget.ThrottledClickListener;
import com.tortetia.litegames.LayoutRes2;

public class UserReplyNode extends BaseDistNode {
    public UserReplyNode(Context context) {
        super(context, 1);
    }

    @Override
    public boolean createChildNode(ViewGroup rowLayout, ViewGroup colLayout) {
        // The item is inflated without a parent, so its layout params are given explicitly when it
        // is added: full width and content height.
        View item = LayoutInflater.from(this.context).inflate(LayoutRes2.user_reply_card, null);
        ScreenUiHelper.addStartEndPadding(item);
        UserReplyInfoCard card = new UserReplyInfoCard(context);
        // bindCard runs before addCard so the card's views are already looked up when
        // setOnClickListener fetches them.
        card.bindCard(item);
        addCard(card);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowLayout.addView(item, layoutParams);
        return true;
    }

    @Override
    public void setOnClickListener(CardDataSource cardDataSource) {
        // Only UserReplyInfoCard items are wired. The time, reply, replied-comment and footer
        // regions share id 1006. The content layout reports 1007 and passes an extra 100 to the
        // throttle wrapper, the bottom layout reports 1008 and the action layout reports 0. Every
        // getter must return a view, since listeners are set without null checks.
        for (int i = 0; i < getCardSize(); i++) {
            BaseCard item = getItem(i);
            if (item instanceof UserReplyInfoCard) {
                UserReplyInfoCard card = (UserReplyInfoCard) item;
                card.getTimeView().setOnClickListener(new ThrottledClickListener(
                        new CardClickListener(cardDataSource, item, 1006)));
                card.getReplyContainer().setOnClickListener(new ThrottledClickListener(
                        new CardClickListener(cardDataSource, item, 1006)));
                card.getRepliedCommentLayout().setOnClickListener(new ThrottledClickListener(
                        new CardClickListener(cardDataSource, item, 1006)));
                card.getFooterLayout().setOnClickListener(new ThrottledClickListener(
                        new CardClickListener(cardDataSource, item, 1006)));
                card.getContentLayout().setOnClickListener(new ThrottledClickListener(
                        new CardClickListener(cardDataSource, item, 1007), 100));
                card.getBottomLayout()
                        .setOnClickListener(new ThrottledClickListener(
                                new CardClickListener(cardDataSource, item, 1008)));
                card
                        .getActionLayout().setOnClickListener(new ThrottledClickListener(
                        new CardClickListener(cardDataSource, item, 0)));
            }
        }
    }

    /**
     * 自定义点击监听器
     */
    public static class CardClickListener implements View.OnClickListener {
        private final CardDataSource listener;
        private final BaseCard card;
        private final int clickId;

        public CardClickListener(CardDataSource listener, BaseCard card, int clickId) {
            this.listener = listener;
            this.card = card;
            this.clickId = clickId;
        }

        @Override
        public void onClick(View v) {
            // A null data source or card turns the click into a no-op.
            if (listener != null && card != null) {
                listener.onLoadResult(clickId, card);
            }
        }
    }
}
