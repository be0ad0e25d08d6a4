/*
 * Builds the view for one remind card entry. createChildNode inflates the remind card layout with
 * no parent, adds start/end padding, binds a ForumRemindCard to it, registers the card and appends
 * the view to the parent.
 */
package com.huawei.appgallery.forum.messagelite.node;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.forum.base.card.ForumNode;
import com.huawei.appgallery.forum.messagelite.card.ForumRemindCard;
import com.tortetia.litegames.MessageLayout;

public class ForumRemindNode extends ForumNode {

    public static final String NAME = "forumremindcardv4";

    public ForumRemindNode(Context context) {
        super(context);
    }

    private ForumRemindCard createForumRemindCard(View view) {
        ForumRemindCard card = new ForumRemindCard(context);
        card.bindCard(view);
        return card;
    }

    public int getLayoutId() {
        return MessageLayout.forum_remind_card;
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup container) {
        // With a null root the layout's own layout_ attributes are dropped, so addView gives the
        // child the parent's default layout params.
        View child = LayoutInflater.from(context).inflate(getLayoutId(), null);
        ScreenUiHelper.addStartEndPadding(child);
        addCard(createForumRemindCard(child));
        parent.addView(child);
        return true;
    }
}
