/*
 * Card view that shows its remind view only when the card has more chunks. bindCard must run
 * before setCardBean, because setCardBean uses the view looked up during binding.
 */
package com.huawei.appgallery.forum.messagelite.card;

import android.content.Context;
import android.view.View;

import com.huawei.appgallery.forum.base.card.ForumCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.tortetia.litegames.ForumViewIds;

public class ForumRemindCard extends ForumCard {

    private View remindView;

    public ForumRemindCard(Context context) {
        super(context);
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);
        // Visibility is set on every bean change, so a reused card hides the view again when no
        // more chunks remain.
        remindView.setVisibility(hasMoreChunks()? View.VISIBLE:View.GONE);
    }

    @Override
    public BaseCard bindCard(View view) {
        setRootView(view);
        remindView = view.findViewById(ForumViewIds.remindView);
        return this;
    }
}
