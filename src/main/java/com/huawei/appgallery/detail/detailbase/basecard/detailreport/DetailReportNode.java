/*
 * Registers the report card under the name "detailreportcard" with DetailReportBean as its data.
 * createChildNode inflates the card layout, binds a new DetailReportGeneralCard to it, adds the
 * card to the node and then attaches the layout to the parent.
 */
package com.huawei.appgallery.detail.detailbase.basecard.detailreport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.cardframe.annotation.CardDefine;
import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.tortetia.litegames.DetailLayoutRes;

@CardDefine(bean = DetailReportBean.class, name = "detailreportcard")
public class DetailReportNode extends BaseDistNode {


    public DetailReportNode(Context context) {
        super(context, 1);
    }

    @Override
    public boolean createChildNode(ViewGroup parent,
        ViewGroup viewGroup) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated with no root, so its own root layout parameters are not applied;
        // the MATCH_PARENT parameters passed to addView set its size instead.
        View layout = inflater.inflate(DetailLayoutRes.detail_report_card, null);
        DetailReportGeneralCard card = new DetailReportGeneralCard(this.context);
        card.bindCard(layout);
        this.addCard(card);
        parent.addView(layout, layoutParams);
        return true;
    }
}
