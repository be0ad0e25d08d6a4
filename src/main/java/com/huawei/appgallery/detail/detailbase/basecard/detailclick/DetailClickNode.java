/*
 * Registers "detailclickcard" with DetailClickBean and builds a single DetailClickGeneralCard from
 * the detail click layout. The node keeps a reference to the card so the clickable flag can be
 * passed to it later.
 */
package com.huawei.appgallery.detail.detailbase.basecard.detailclick;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.cardframe.annotation.CardDefine;
import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.tortetia.litegames.DetailLayoutRes;

@CardDefine(name = "detailclickcard", bean = DetailClickBean.class)
public class DetailClickNode extends BaseDistNode {
    /**
     * Null until createChildNode runs.
     */
    private DetailClickGeneralCard card;

    public DetailClickNode(Context context) {
        super(context, 1);
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup container) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(this.context).inflate(DetailLayoutRes.detail_click_card, null);
        this.card = new DetailClickGeneralCard(this.context);
        this.card.bindCard(view);
        addCard(this.card);
        parent.addView(view, layoutParams);
        return true;
    }

    /**
     * Requires createChildNode to have run, since card is assigned only there. The flag takes
     * effect at the card's next setCardBean.
     */
    public void setClickable(boolean clickable) {
        this.card.setClickable(clickable);
    }
}
