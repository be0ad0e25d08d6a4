/*
 * Registers the service card under the name "appdetailservicecard" with DetailServiceBean as its
 * data, and builds its view: the layout is inflated, bound to a new DetailServiceCard, and added
 * to the parent.
 */
package com.huawei.appgallery.detail.detailbase.card.appdetailservicecard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.cardframe.annotation.CardDefine;
import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.tortetia.litegames.DetailLayoutRes;

@CardDefine(bean = DetailServiceBean.class, name = "appdetailservicecard")
public class DetailServiceNode extends BaseDistNode {

	public DetailServiceNode(Context context) {
		super(context, 1);
	}

	@Override
	public boolean createChildNode(ViewGroup parent, ViewGroup child) {
		ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Inflated without a parent, so the layout root's own params are not applied; MATCH_PARENT
		// params are passed when it is added instead.
		View rootView = LayoutInflater.from(context).inflate(DetailLayoutRes.detail_service_card, null);

		DetailServiceCard appServiceCard = new DetailServiceCard(context);
		appServiceCard.bindCard(rootView);
		addCard(appServiceCard);
		parent.addView(rootView, lp);

		return false;
	}

}
