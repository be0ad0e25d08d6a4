/*
 * Builds one reply row inside a card list. createChildNode makes a CommentReplyItemView, wraps it
 * in a CommentReplyItemCard and adds the view to the parent. setData passes the chunk's style rule
 * to that card before the base class binds the data. setOnClickListener attaches a throttled
 * listener to each card's view that opens the reply dialog. The card field is set only in
 * createChildNode, so a setData call before it skips the rule step.
 */
package com.huawei.appgallery.appcomment.card.commentreplyitemcard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.appcomment.ui.view.CommentReplyItemView;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.node.BaseNode;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appmarket.support.widget.ThrottledClickListener;

public class CommentReplyItemNode extends BaseNode {
    private CommentReplyItemCard commentReplyItemCard;

    /**
     * Keeps the card it was made for and acts only when that card is a CommentReplyItemCard,
     * calling its showReplyDialog on each click that passes the throttle.
     */
    private static class CardClickListener extends ThrottledClickListener {

        private final BaseCard card;

        CardClickListener(BaseCard card) {
            this.card = card;
        }

        @Override
        public void onThrottledClick(View view) {
            if (card instanceof CommentReplyItemCard) {
                ((CommentReplyItemCard) card).showReplyDialog();
            }
        }
    }

    public CommentReplyItemNode(Context context) {
        super(context, 1);
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup viewGroup) {
        CommentReplyItemView commentReplyItemView = new CommentReplyItemView(this.context);
        ScreenUiHelper.addStartEndPadding(commentReplyItemView);
        this.commentReplyItemCard = new CommentReplyItemCard(this.context);
        this.commentReplyItemCard.bindCard(commentReplyItemView);
        addCard(this.commentReplyItemCard);
        // The row takes the full width of the parent and the height of its own content.
        parent.addView(commentReplyItemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return true;
    }

    @Override
    public boolean setData(CardChunk cardChunk, ViewGroup viewGroup) {
        CommentReplyItemCard commentReplyItemCard2 = this.commentReplyItemCard;
        if (commentReplyItemCard2 != null) {
            commentReplyItemCard2.setCssRule(cardChunk.getRule());
        }
        return super.setData(cardChunk, viewGroup);
    }

    @Override
    public void setOnClickListener(CardDataSource cardDataSource) {
        for (int i = 0; i < getCardSize(); i++) {
            // Each card from index 0 to getCardSize() - 1 is cast to CommentReplyItemCard; a null
            // card, or a null view from createView, gets no listener.
            BaseCard baseCard = (CommentReplyItemCard) getItem(i);
            View view = null;
            if (baseCard != null) {
                view = baseCard.createView();
            }
            if (view != null) {
                view.setOnClickListener(new CardClickListener(baseCard));
            }
        }
    }
}
