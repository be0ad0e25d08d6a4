/*
 * Builds a single comment row. createChildNode inflates the comment item layout into the parent
 * and pads it, then binds a new CommentItemCard that it keeps in the protected commentItemViewCard
 * field. It passes the card to addCard and runs cssCardRender.
 */
package com.huawei.appgallery.appcomment.card.commentitemcard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.appcomment.card.base.BaseCommentNode;
import com.tortetia.litegames.LayoutRes2;

public class CommentItemNode extends BaseCommentNode {

    protected CommentItemCard commentItemViewCard;

    private static final String TAG = "CommentItemNode";

    public CommentItemNode(Context context) {
        super(context,1);
    }

    /**
     * Lets callers choose ctype; the one-argument constructor passes 1.
     */
    public CommentItemNode(Context context, int ctype) {
        super(context, ctype);
    }

    @Override
    public boolean createChildNode(ViewGroup viewGroup, ViewGroup needAdaptScreen) {
        View view= LayoutInflater.from(this.context).inflate(LayoutRes2.app_item_comment_card,viewGroup,true);
       ScreenUiHelper.addStartEndPadding(view);
        this.commentItemViewCard =new CommentItemCard(this.context);
        this.commentItemViewCard.bindCard(view);
        addCard(this.commentItemViewCard);
        cssCardRender(view);
        return true;
    }

    @Override
    public int getCardNumberPreLine() {
        return 1;
    }

}
