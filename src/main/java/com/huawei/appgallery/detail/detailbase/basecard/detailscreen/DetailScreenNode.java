/*
 * Card node for "detailscreencard" beans. It inflates the screen card layout, creates one
 * DetailScreenGeneralCard bound to it, and forwards data, clickability and destruction to that
 * card.
 */
package com.huawei.appgallery.detail.detailbase.basecard.detailscreen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.cardframe.annotation.CardDefine;
import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.tortetia.litegames.R;

@CardDefine(bean = DetailScreenBean.class, name = "detailscreencard")
public class DetailScreenNode extends BaseDistNode {

    /**
     * Created in createChildNode; setScreenCardData and setClickable assume that call has already
     * run.
     */
    DetailScreenGeneralCard card;

    public DetailScreenNode(Context context) {
        super(context, 1);
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup childCard) {
        LinearLayout.LayoutParams childNodeParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Inflated without a parent, then added to the parent so that it fills it.
        View cardView = LayoutInflater.from(context).inflate(R.layout.appgallery_detail_screen_card, null);
        card = new DetailScreenGeneralCard(context);
        card.bindCard(cardView);
        addCard(card);
        parent.addView(cardView, childNodeParam);
        return true;
    }

    public void setScreenCardData(CardBean cardBean) {
        card.setCardBean(cardBean);
    }

    @Override
    public void onDestroy() {
        // The null check lets onDestroy run safely even when createChildNode never ran.
        if (card != null) {
            card.releaseResources();
        }
    }

    public void setClickable(boolean flag) {
        card.setClickable(flag);
    }
}
