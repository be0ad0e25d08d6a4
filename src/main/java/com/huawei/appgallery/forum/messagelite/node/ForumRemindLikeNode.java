/*
 * Builds the view for one like reminder entry. createChildNode inflates the like card layout, pads
 * its start and end edges, binds a ForumRemindLikeCard to it, registers that card with the node
 * and appends the view to the parent, returning true in every case.
 */
package com.huawei.appgallery.forum.messagelite.node;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.forum.base.card.ForumNode;
import com.huawei.appgallery.forum.messagelite.card.ForumRemindLikeCard;
import com.tortetia.litegames.MessageLayout;

/**
 * 消息-喜欢列表
 *
 */
public class ForumRemindLikeNode extends ForumNode {

    public ForumRemindLikeNode(Context context) {
        super(context);
    }

    private ForumRemindLikeCard createForumRemindLikeCard(View view) {
        ForumRemindLikeCard card = new ForumRemindLikeCard(context);
        card.bindCard(view);
        return card;
    }

    public int getLayoutId() {
        return MessageLayout.forum_remind_like_card;
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup container) {
        // Inflated against the parent, so the root's layout_ attributes apply.
        LinearLayout child = (LinearLayout) LayoutInflater.from(context)
            .inflate(getLayoutId(), parent, false);
        // Uses the same padding as the event node; the comment and new nodes skip it.
        ScreenUiHelper.addStartEndPadding(child);
        addCard(createForumRemindLikeCard(child));
        parent.addView(child);
        return true;
    }
}
