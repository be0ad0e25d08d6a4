/*
 * Builds the view for one event reminder entry. createChildNode inflates the event card layout,
 * adds the standard start/end padding, binds a ForumRemindEventCard to the view, registers the
 * card with the node and appends the view to the parent.
 */
package com.huawei.appgallery.forum.messagelite.node;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.forum.base.card.ForumNode;
import com.huawei.appgallery.forum.messagelite.card.ForumRemindEventCard;
import com.tortetia.litegames.MessageLayout;

/**
 * 消息通知-事件列表
 *
 */
public class ForumRemindEventNode extends ForumNode {

    public ForumRemindEventNode(Context context) {
        super(context);
    }

    private ForumRemindEventCard createForumRemindEventCard(View view) {
        ForumRemindEventCard card = new ForumRemindEventCard(context);
        card.bindCard(view);
        return card;
    }

    public int getLayoutId() {
        return MessageLayout.forum_remind_event_card;
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup container) {
        // Passing parent with attachToRoot false gives the root layout params of the parent's
        // type, and addView attaches it later.
        LinearLayout child = (LinearLayout) LayoutInflater.from(context)
            .inflate(getLayoutId(), parent, false);
        ScreenUiHelper.addStartEndPadding(child);
        addCard(createForumRemindEventCard(child));
        parent.addView(child);
        return true;
    }
}
