/*
 * Registers the "detailscreencardv2" card type for DetailScreenBean. createChildNode inflates the
 * v2 layout, binds a DetailScreenGeneralCardV2, keeps it in the card field and attaches its view
 * to the head container, not the second container. onDestroy and setClickable both act through
 * that field.
 */
package com.huawei.appgallery.detail.detailbase.card.detailscreencardv2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.cardframe.annotation.CardDefine;
import com.huawei.appgallery.detail.detailbase.basecard.detailscreen.DetailScreenBean;
import com.huawei.appgallery.detail.detailbase.basecard.detailscreen.DetailScreenNode;
import com.tortetia.litegames.DetailLayoutRes;

@CardDefine(name = "detailscreencardv2", bean = DetailScreenBean.class)
public class DetailScreenNodeV2  extends DetailScreenNode {
    /**
     * Assigned only in createChildNode, so setClickable needs that call to have run first;
     * onDestroy checks for null instead.
     */
    DetailScreenGeneralCardV2 card;
    public DetailScreenNodeV2(Context context) {
        super(context);
    }

    /**
     * create Node
     */
    @Override
    public boolean createChildNode(ViewGroup viewgrouphead, ViewGroup viewgroupcontainer) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        View screenView = LayoutInflater.from(context).inflate(DetailLayoutRes.detail_screen_card_v2, null);
        card = new DetailScreenGeneralCardV2(context);
        card.bindCard(screenView);
        addCard(card);
        viewgrouphead.addView(screenView, layoutParams);

        return true;
    }

    @Override
    public void onDestroy() {
        if (card != null) {
            // Releases the card's resources only if createChildNode has already created the card.
            card.releaseResources();
        }
    }

    @Override
    public void setClickable(boolean clickable){
        card.setClickable(clickable);
    }
}
