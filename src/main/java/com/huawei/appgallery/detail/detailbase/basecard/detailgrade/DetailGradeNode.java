/*
 * Registers the "detailgradecard" card type with DetailGradeBean and builds one
 * DetailGradeGeneralCard per node. The node's mini detail flag is passed to the card before its
 * views are bound.
 */
package com.huawei.appgallery.detail.detailbase.basecard.detailgrade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.cardframe.annotation.CardDefine;
import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.tortetia.litegames.DetailLayoutRes;

/**
 * @Description 应用内评级说明节点
 */
@CardDefine(name = "detailgradecard", bean = DetailGradeBean.class)
public class DetailGradeNode extends BaseDistNode {
	/**
	 * Must be set through setInMiniDetail before createChildNode runs; later changes do not reach
	 * a card that is already built.
	 */
	private boolean mInMiniDetail = false;
	private DetailGradeGeneralCard card;

	public DetailGradeNode(Context context) {
		super(context, 1);
	}

	@Override
	public boolean createChildNode(ViewGroup nodeGroup, ViewGroup contentGroup) {

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		View v = LayoutInflater.from(context).inflate(DetailLayoutRes.detail_grade_card, null);
		card = new DetailGradeGeneralCard(context);
		// setMiniDetail must come before bindCard, because bindCard reads the flag when it wires
		// the click area and the arrow.
		card.setMiniDetail(mInMiniDetail);
		card.bindCard(v);
		addCard(card);
		nodeGroup.addView(v, layoutParams);
		return true;
	}

	public void setInMiniDetail(boolean isMiniDetail) {
		this.mInMiniDetail = isMiniDetail;
	}
}
