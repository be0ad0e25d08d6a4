/*
 * Node that builds the developer-message card. It inflates the layout, binds a CommentDevitemCard
 * to it and registers the card, then attaches the view full width and applies CSS styling.
 */
package com.huawei.appgallery.appcomment.card.commentdevitemcard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.appcomment.card.base.BaseCommentNode;
import com.tortetia.litegames.LayoutRes2;

public class CommentDevitemNode extends BaseCommentNode {

    public CommentDevitemNode(Context context) {
        super(context, 1);
    }

    @Override
    public boolean createChildNode(ViewGroup group, ViewGroup parentGroup) {

        View view = LayoutInflater.from(context).inflate(LayoutRes2.commentDevitemLayout, null);

        ScreenUiHelper.addStartEndPadding(view);
        CommentDevitemCard commentDevitemCard = new CommentDevitemCard(context);

        // bindCard looks up the views and sets the click listeners that setCardBean and onClick
        // rely on, so it runs before the card is added.
        commentDevitemCard.bindCard(view);

        addCard(commentDevitemCard);

        group.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cssCardRender(view);

        return true;
    }
}
