/*
 * Builds the node that hosts one UserCommentInfoCard and routes taps on its areas to a
 * CardDataSource as integer result codes. createChildNode inflates and binds the card before
 * adding its view to the parent. setOnClickListener then attaches a CardClickListener to each
 * area, each carrying the card and a fixed code. The pop menu code comes from the overridable
 * setPopMenuLayout, which subclasses replace.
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
import com.tortetia.litegames.ResourceIds19;

public class UserCommentNode extends BaseDistNode {
    public UserCommentNode(Context context) {
        super(context, 1);
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup grandParent) {
        // Inflating with a null root ignores the layout root's own layout params, so explicit
        // MATCH_PARENT by WRAP_CONTENT params are supplied when the view is added below.
        View view = LayoutInflater.from(context).inflate(LayoutRes2.user_comment_info_card, null);
        ScreenUiHelper.addStartEndPadding(view);
        UserCommentInfoCard userCommentInfoCard = new UserCommentInfoCard(context);
        // The card is bound to its views before it is added, so its getters return real views once
        // setOnClickListener runs.
        userCommentInfoCard.bindCard(view);
        addCard(userCommentInfoCard);
        parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return true;
    }

    @Override
    public void setOnClickListener(CardDataSource cardDataSource) {
        // Cards other than UserCommentInfoCard are skipped. The click area reports 0 when it is
        // found. Share, fold text and content share 1003, the action layout reports 1002, and the
        // more layout 1008; the last two also pass 100 to ThrottledClickListener.
        for (int i = 0; i < getCardSize(); i++) {
            BaseCard baseCard = getItem(i);
            if (baseCard instanceof UserCommentInfoCard) {
                View view = baseCard.createView();
                if (view != null) {
                    view = view.findViewById(ResourceIds19.comment_click_area);
                    if (view != null) {
                        view.setOnClickListener(new ThrottledClickListener(new CardClickListener(cardDataSource, baseCard, 0)));
                    }
                }
                UserCommentInfoCard userCommentInfoCard = (UserCommentInfoCard) baseCard;
                userCommentInfoCard.getShareLayout().setOnClickListener(new ThrottledClickListener(new CardClickListener(cardDataSource, baseCard, 1003)));
                userCommentInfoCard.getContentFoldText().setOnClickListener(new ThrottledClickListener(new CardClickListener(cardDataSource, baseCard, 1003)));
                userCommentInfoCard.getContentContainer().setOnClickListener(new ThrottledClickListener(new CardClickListener(cardDataSource, baseCard, 1003)));
                userCommentInfoCard.getActionLayout().setOnClickListener(new ThrottledClickListener(new CardClickListener(cardDataSource, baseCard, 1002), 100));
                userCommentInfoCard.getMoreLayout().setOnClickListener(new ThrottledClickListener(new CardClickListener(cardDataSource, baseCard, 1008), 100));
                setPopMenuLayout(userCommentInfoCard, cardDataSource);
            }
        }
    }

    /**
     * Sends 1004 with a plain CardClickListener, not wrapped in ThrottledClickListener;
     * UserCollectionNode overrides this to send 1005.
     */
    public void setPopMenuLayout(UserCommentInfoCard userCommentInfoCard, CardDataSource cardDataSource) {
        userCommentInfoCard.getPopMenuLayout().setOnClickListener(new CardClickListener(cardDataSource, userCommentInfoCard, 1004));
    }

    /**
     * Forwards a tap to CardDataSource.onLoadResult with its fixed result code and card; if either
     * the data source or the card was null at construction, taps are ignored.
     */
    public static class CardClickListener implements View.OnClickListener {
        private final CardDataSource listener;
        private final BaseCard card;
        private final int result;

        public CardClickListener(CardDataSource listener, BaseCard card, int result) {
            this.listener = listener;
            this.card = card;
            this.result = result;
        }

        @Override
        public void onClick(View view) {
            if (this.listener != null && this.card != null) {
                this.listener.onLoadResult(this.result, this.card);
            }
        }
    }
}
