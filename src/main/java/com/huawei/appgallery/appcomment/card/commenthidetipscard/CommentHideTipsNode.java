/*
 * Builds the hidden-comments tip row. createChildNode creates a CommentHiddenTipView in code, not
 * from a layout, and pads its start and end. It binds the view to a new CommentHideTipsCard,
 * passes the card to addCard, adds the view to the parent, runs cssCardRender on it and always
 * returns true.
 */
package com.huawei.appgallery.appcomment.card.commenthidetipscard;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.appcomment.card.base.BaseCommentNode;
import com.huawei.appgallery.appcomment.ui.view.CommentHiddenTipView;

public class CommentHideTipsNode extends BaseCommentNode {


    public CommentHideTipsNode(Context context) {
        super(context, 1);
    }

    @Override
    public boolean createChildNode(ViewGroup viewGroup, ViewGroup needAdaptScreen) {
        // LinearLayout params are handed to a plain ViewGroup parent; the width fills the parent
        // and the height wraps the tip view.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        CommentHiddenTipView commentHiddenTipView =new CommentHiddenTipView(this.context);
        ScreenUiHelper.addStartEndPadding(commentHiddenTipView);
        CommentHideTipsCard card = new CommentHideTipsCard(this.context);
        card.bindCard(commentHiddenTipView);
        addCard(card);
        viewGroup.addView(commentHiddenTipView,params);
        cssCardRender(commentHiddenTipView);
        return true;
    }

}
