/*
 * Registers the privacy card for its bean type under the name appdetailprivacycard and builds its
 * view. It inflates LayoutIds.layoutId, binds a new card to that view, registers the card and adds
 * the view to the parent.
 */
package com.huawei.appgallery.detail.detailcard.card.appdetailprivacycard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.cardframe.annotation.CardDefine;
import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.tortetia.litegames.LayoutIds;

@CardDefine(bean = DetailPrivacyCardBean.class, name = "appdetailprivacycard")
public class DetailPrivacyNode extends BaseDistNode {

    private DetailPrivacyCard card;

    public DetailPrivacyNode(Context context) {
        super(context, 1);
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup viewGroup) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View rootView = LayoutInflater.from(this.context).inflate(LayoutIds.layoutId, null);
        this.card = new DetailPrivacyCard(this.context);
        this.card.bindCard(rootView);
        addCard(this.card);
        parent.addView(rootView, layoutParams);
        return true;
    }
}
