/*
 * Builds the empty-comment row: createChildNode inflates the empty layout, pads its start and end,
 * binds it to a new CommentEmptyCard and passes that card to addCard. It then adds the view to the
 * parent with full width and content height, runs cssCardRender on it and returns true.
 */
package com.huawei.appgallery.appcomment.card.commentemptycard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.appcomment.card.base.BaseCommentNode;
import com.tortetia.litegames.LayoutRes2;

public class CommentEmptyCardNode extends BaseCommentNode {


    public CommentEmptyCardNode(Context context) {
        super(context, 1);
    }

    @Override
    public boolean createChildNode(ViewGroup viewGroup, ViewGroup needAdaptScreen) {
        // Inflated without a parent, so the view has no layout params until addView below gives it
        // match-parent width and wrap-content height.
        View child = LayoutInflater.from(this.context).inflate(LayoutRes2.app_comment_empty_card,null);
        ScreenUiHelper.addStartEndPadding(child);
        CommentEmptyCard card = new CommentEmptyCard(this.context);
        card.bindCard(child);
        addCard(card);
        viewGroup.addView(child,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        cssCardRender(child);
        return true;
    }
}
