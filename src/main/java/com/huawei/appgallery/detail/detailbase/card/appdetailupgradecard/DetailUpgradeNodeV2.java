/*
 * Registers DetailUpgradeBean under the card name appdetailupgradecardv2 and builds that card from
 * its own layout, with a single DetailUpgradeCardV2 bound to it.
 */
package com.huawei.appgallery.detail.detailbase.card.appdetailupgradecard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.cardframe.annotation.CardDefine;
import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.tortetia.litegames.DetailLayoutRes;

@CardDefine(bean = DetailUpgradeBean.class, name = "appdetailupgradecardv2")
public class DetailUpgradeNodeV2 extends BaseDistNode {
    public DetailUpgradeNodeV2(Context context) {
        super(context, 1);
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup container) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View rootView = LayoutInflater.from(this.context).inflate(DetailLayoutRes.upgrade_card_v2_layout, (ViewGroup) null);
        DetailUpgradeCardV2 detailUpgradeCardV2 = new DetailUpgradeCardV2(this.context);
        detailUpgradeCardV2.bindCard(rootView);
        addCard(detailUpgradeCardV2);
        parent.addView(rootView, layoutParams);
        return true;
    }
}
