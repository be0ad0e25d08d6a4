/*
 * Registered through CardDefine under the name detailupdatecard for DetailUpdateBean. The node
 * inflates the update-card layout, wraps it in a single DetailUpdateCard, and adds both to the
 * given layout. bindCard runs before addCard, so the card's views are looked up before any bean
 * can reach it.
 */
package com.huawei.appgallery.detail.detailbase.card.detailupdatecard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.cardframe.annotation.CardDefine;
import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.tortetia.litegames.DetailLayoutRes;

@CardDefine(bean = DetailUpdateBean.class, name = "detailupdatecard")
public class DetailUpdateNode extends BaseDistNode {
    public DetailUpdateNode(Context context) {
        super(context, 1);
    }
    @Override
    public boolean createChildNode(ViewGroup layout, ViewGroup viewGroup) {
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The view is inflated with no parent, so it gets its layout params only from p when it is
        // added below.
        View cardView = LayoutInflater.from(context)
                .inflate(DetailLayoutRes.detail_update_card, null);
        DetailUpdateCard card = new DetailUpdateCard(context);
        card.bindCard(cardView);
        addCard(card);
        layout.addView(cardView, p);
        // Always returns true.
        return true;
    }

}
