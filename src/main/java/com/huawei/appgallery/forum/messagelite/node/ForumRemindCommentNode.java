/*
 * Builds the view for one comment reminder entry. createChildNode inflates the comment card
 * layout, wraps it in a ForumRemindCommentCard bound to that view, registers the card with the
 * node and then appends the view to the parent.
 */
package com.huawei.appgallery.forum.messagelite.node;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.forum.base.card.ForumNode;
import com.huawei.appgallery.forum.messagelite.card.ForumRemindCommentCard;
import com.tortetia.litegames.MessageLayout;

/**
 * 消息通知评论
 *
 */
public class ForumRemindCommentNode extends ForumNode {

    public ForumRemindCommentNode(Context context) {
        super(context);
    }

    private ForumRemindCommentCard createForumCommentCard(View view) {
        ForumRemindCommentCard card = new ForumRemindCommentCard(context);
        card.bindCard(view);
        return card;
    }

    public int getLayoutId() {
        return MessageLayout.forum_remind_comment_card;
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup container) {
        // Inflated against the parent, so the root's layout_ attributes apply. Unlike the event and
        // like nodes, no start/end padding is added here.
        LinearLayout child = (LinearLayout) LayoutInflater.from(context)
            .inflate(getLayoutId(), parent, false);
        addCard(createForumCommentCard(child));
        parent.addView(child);
        // Always returns true; a layout whose root is not a LinearLayout makes the cast throw
        // instead.
        return true;
    }
}
