/*
 * Card with no data of its own: bindCard only records the root view and setCardBean only hands the
 * bean to the base class, so the card shows only its layout's fixed content.
 */
package com.huawei.appgallery.forum.messagelite.card;

import android.content.Context;
import android.view.View;

import com.huawei.appgallery.forum.base.card.ForumCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;

public class ForumRemindNewCard extends ForumCard {

    public ForumRemindNewCard(Context context) {
        super(context);
    }

    @Override
    public BaseCard bindCard(View view) {
        setRootView(view);
        return this;
    }

    @Override
    public void setCardBean(CardBean bean) {
        super.setCardBean(bean);
    }

}
