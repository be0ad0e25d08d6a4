/*
 * Builds a single-card node for the comment layout. The layout is inflated straight into the
 * parent, then padded, bound to a new card, registered with the node and given CSS rendering, in
 * that order.
 */
package com.huawei.appgallery.appcomment.card.commentmycard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.appcomment.card.commentitemcard.CommentItemNode;
import com.tortetia.litegames.LayoutRes2;

/**
 * 我的评论的容器
 *
 */
public class CommentMyNode extends CommentItemNode {

    CommentMyCard commentMyCard;

    public CommentMyNode(Context context) {
        // The one-argument form passes a fixed orientation of 1 to the parent node.
        super(context, 1);
    }

    public CommentMyNode(Context context, int orientation) {
        super(context, orientation);
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup root) {

        // With attachToRoot set to true, inflate returns parent itself rather than the inflated
        // layout. Padding, card binding and CSS rendering below therefore act on parent.
        View rootView = LayoutInflater.from(context).inflate(LayoutRes2.comment_my_card, parent, true);
        ScreenUiHelper.addStartEndPadding(rootView);
        commentMyCard = new CommentMyCard(context);
        commentMyCard.bindCard(rootView);
        addCard(commentMyCard);
        cssCardRender(rootView);

        return true;

    }

    @Override
    public int getCardNumberPreLine() {
        // Each line holds exactly one card.
        return 1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}
