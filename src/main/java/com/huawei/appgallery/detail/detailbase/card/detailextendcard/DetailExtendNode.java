/*
 * Registers the "detailextendcard" card type with DetailExtendBean as its data. createChildNode
 * inflates the card layout, binds a DetailExtendCard to it and registers the card through addCard.
 * It always returns true.
 */
package com.huawei.appgallery.detail.detailbase.card.detailextendcard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.cardframe.annotation.CardDefine;
import com.huawei.appgallery.detail.detailbase.card.DetailSpecialBaseNode;
import com.tortetia.litegames.DetailLayoutRes;

@CardDefine(name = "detailextendcard", bean = DetailExtendBean.class)
public class DetailExtendNode extends DetailSpecialBaseNode {

    public DetailExtendNode(Context context) {
        super(context);
    }

    @Override
    public boolean createChildNode(ViewGroup viewgroup, ViewGroup viewgroup1) {
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(context).inflate(DetailLayoutRes.detail_extend_card, null);
        DetailExtendCard card = new DetailExtendCard(context);
        card.bindCard(view);
        addCard(card);
        // The card is registered in every case, but its view is attached to the first container
        // only when showFlag is set.
        if (showFlag)
            viewgroup.addView(view, layoutparams);
        return true;
    }
}
