/*
 * Registers the "detaildesccard" card type with DetailDescBean as its bean. Each node builds one
 * DetailDescGeneralCard: it inflates the card layout, binds the views before any bean arrives,
 * registers the card and attaches the view to the node group at full width and height.
 */
package com.huawei.appgallery.detail.detailbase.basecard.detaildesc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.cardframe.annotation.CardDefine;
import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.tortetia.litegames.DetailLayoutRes;

@CardDefine(name = "detaildesccard", bean = DetailDescBean.class)
public class DetailDescNode extends BaseDistNode {
	public DetailDescNode(Context context) {
		super(context, 1);
	}

	@Override
	public boolean createChildNode(ViewGroup nodeGroup, ViewGroup contentGroup) {

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		// Inflated with no parent; layout params are supplied when the view is added below.
		View v = LayoutInflater.from(context).inflate(DetailLayoutRes.detail_desc_card, null);
		DetailDescGeneralCard card = new DetailDescGeneralCard(context);
		card.bindCard(v);
		addCard(card);
		nodeGroup.addView(v, layoutParams);
		return true;
	}

}
