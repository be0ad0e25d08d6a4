/*
 * Creates the post detail head card: it inflates the head layout without attaching it, binds the
 * card to that view so its views resolve before any data arrives, registers the card, and then
 * adds the view to the parent.
 */
package com.huawei.appgallery.forum.postslite.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.appgallery.forum.base.card.ForumNode;
import com.tortetia.litegames.LayoutIds;

public class ForumPostDetailHeadNode extends ForumNode {
    public ForumPostDetailHeadNode(Context context) {
        super(context);
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup viewGroup) {
        // Passing false with the parent applies the parent's layout params without attaching,
        // which lets addView at the end attach the view exactly once.
        View rootView = LayoutInflater.from(this.context).inflate(LayoutIds.forum_layout_post_detail_head, parent, false);
        ForumPostDetailHeadCard forumPostDetailHeadCard = new ForumPostDetailHeadCard(this.context);
        forumPostDetailHeadCard.bindCard(rootView);
        addCard(forumPostDetailHeadCard);
        parent.addView(rootView);
        return true;
    }
}
