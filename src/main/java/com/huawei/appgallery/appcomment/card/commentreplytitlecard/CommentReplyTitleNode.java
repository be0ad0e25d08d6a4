/*
 * Inflates the reply title layout, gives it start and end padding, binds a CommentReplyTitleCard
 * to it, registers the card with the node and adds the view to the parent at full width and
 * content height.
 */
package com.huawei.appgallery.appcomment.card.commentreplytitlecard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.tortetia.litegames.LayoutRes2;

public class CommentReplyTitleNode extends BaseDistNode {
    public CommentReplyTitleNode(Context context) {
        super(context, 1);
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup viewGroup) {
        // Inflated with a null parent, so its layout params come from the addView call below.
        View rootView = LayoutInflater.from(this.context).inflate(LayoutRes2.comment_reply_title_card, null);
        ScreenUiHelper.addStartEndPadding(rootView);
        CommentReplyTitleCard commentReplyTitleCard = new CommentReplyTitleCard(this.context);
        commentReplyTitleCard.bindCard(rootView);
        addCard(commentReplyTitleCard);
        parent.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return true;
    }
}
