/*
 * Node that builds the rating card in code. It creates a CommentAppScoreView and a
 * CommentAppScoreCard, binds the view as the card's root and registers the card, then adds the
 * view full width to the group and styles it with CSS.
 */
package com.huawei.appgallery.appcomment.card.commentappscorecard;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.appcomment.card.base.BaseCommentNode;
import com.huawei.appgallery.appcomment.ui.view.CommentAppScoreView;

public class CommentAppScoreNode extends BaseCommentNode {

    public CommentAppScoreNode(Context context) {
        super(context, 1);
    }

    @Override
    public boolean createChildNode(ViewGroup group, ViewGroup parentGroup) {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        CommentAppScoreCard commentAppScoreCard = new CommentAppScoreCard(context);
        CommentAppScoreView commentAppScoreView = new CommentAppScoreView(context);

        // Binding the CommentAppScoreView itself lets the card keep it as scoreView for later
        // score updates.
        commentAppScoreCard.bindCard(commentAppScoreView);

        addCard(commentAppScoreCard);
        group.addView(commentAppScoreView, params);
        cssCardRender(commentAppScoreView);

        return true;
    }
}
