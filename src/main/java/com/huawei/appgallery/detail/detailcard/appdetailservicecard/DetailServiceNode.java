/*
 * Registers the service card for DetailServiceBean under the name appdetailservicecard and builds
 * its view. createChildNode inflates the card layout, binds a new DetailServiceCard to it, adds
 * the card to this node, and attaches the view to the parent.
 */
package com.huawei.appgallery.detail.detailcard.appdetailservicecard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.cardframe.annotation.CardDefine;
import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.tortetia.litegames.DetailCardResources;

@CardDefine(bean = DetailServiceBean.class,
		name = "appdetailservicecard")
public class DetailServiceNode extends BaseDistNode {
    public DetailServiceNode(Context context) {
        super(context, 1);
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup container) {
        // -1 is MATCH_PARENT, so the card fills the parent in both width and height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        // Inflated with a null root, so the params passed to addView decide the card's size.
        View view = LayoutInflater.from(this.context).inflate(DetailCardResources.layout.detail_service_card, null);
        DetailServiceCard card = new DetailServiceCard(this.context);
        // bindCard must run before the card receives data, because setData uses the views it
        // caches.
        card.bindCard(view);
        this.addCard(card);
        parent.addView(view, params);
        return false;
    }
}
