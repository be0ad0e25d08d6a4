/*
 * Hosts one order card. The node inflates the layout without a parent and binds the card to it. It
 * registers the card, then adds the view to the parent at full width and wrapped height, and
 * applies CSS rendering.
 */
package com.huawei.appgallery.appcomment.card.commentordercard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.appcomment.card.base.BaseCommentNode;
import com.tortetia.litegames.LayoutRes2;

/**
 * 评论列表筛选排序的容器
 *
 */
public class CommentOrderNode extends BaseCommentNode {
	public CommentOrderNode(Context context) {
		super(context, 1);
	}

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup root) {

        // These params are needed because inflating with a null parent drops the layout root's own
        // width and height attributes.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        CommentOrderCard commentOrderCard = new CommentOrderCard(context);
        View view = LayoutInflater.from(context).inflate(LayoutRes2.comment_order_card, null);
        commentOrderCard.bindCard(view);
        addCard(commentOrderCard);
        parent.addView(view, params);
        cssCardRender(view);

        return true;
    }
}
