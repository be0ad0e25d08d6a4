/*
 * Builds the view for one new-message reminder entry. createChildNode inflates the new card layout
 * against the parent, binds a ForumRemindNewCard to it, registers the card with the node and
 * appends the view. Unlike the event and like nodes, it adds no start/end padding.
 */
package com.huawei.appgallery.forum.messagelite.node;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.forum.base.card.ForumNode;
import com.huawei.appgallery.forum.messagelite.card.ForumRemindNewCard;
import com.tortetia.litegames.MessageLayout;

public class ForumRemindNewNode extends ForumNode {

    public ForumRemindNewNode(Context context) {
        super(context);
    }

    private ForumRemindNewCard createForumRemindNewCard(View view) {
        ForumRemindNewCard card = new ForumRemindNewCard(context);
        card.bindCard(view);
        return card;
    }

    public int getLayoutId() {
        return MessageLayout.forum_remind_new_card;
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup container) {
        LinearLayout child = (LinearLayout) LayoutInflater.from(context)
            .inflate(getLayoutId(), parent, false);
        addCard(createForumRemindNewCard(child));
        parent.addView(child);
        // Always true; there is no failure path.
        return true;
    }
}
