/*
 * Registers the detail head card under "detailheadcard" with DetailHeadBean and creates a single
 * DetailHeadCard for it, then forwards the expand listener, pale colour and reserve flag to that
 * card.
 */
package com.huawei.appgallery.detail.detailbase.basecard.detailhead;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.cardframe.annotation.CardDefine;
import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.tortetia.litegames.DetailLayouts;
import com.tortetia.litegames.HeadExpandListener;

@CardDefine(name = "detailheadcard", bean = DetailHeadBean.class)
public class DetailHeadNode extends BaseDistNode {
    private DetailHeadCard card;

    public DetailHeadNode(Context context) {
        super(context, 1);
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup view) {
        // Outside a RecyclerView the card layout is inflated, bound and added to parent; inside
        // one the given view becomes the root without bindCard, so the card's view fields stay
        // unset.
        if (!(view instanceof RecyclerView)) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            View sub = LayoutInflater.from(this.context).inflate(DetailLayouts.detail_head_card, null);

            card = new DetailHeadCard(context);
            card.bindCard(sub);
            addCard(card);
            parent.addView(sub, params);
        } else {
            card = new DetailHeadCard(context);
            card.setRootView(view);
            addCard(card);
        }
        return true;
    }

    public DetailHeadCard getHeadCard() {
        return card;
    }

    /**
     * Unlike the other setters this does not check card for null, so createChildNode must have run
     * first.
     */
    public void setDetailHeadExpandListener(HeadExpandListener expandListener) {
        card.setExpandListener(expandListener);
    }

    public void setPaleColor(int paleColor) {
        if (card != null) {
            card.setPaleColor(paleColor);
        }
    }

    public void setReservePage(boolean isReserve) {
        if (card != null) {
            card.setReservePage(isReserve);
        }
    }
}
