/*
 * Registers the security check card as appdetailsafecard with DetailSafeBean as its bean, and
 * builds the card on request. It inflates the layout, binds a DetailSafeCard to it before any bean
 * arrives, registers the card, and adds the view to the big container at full width and height.
 */
package com.huawei.appgallery.detail.detailbase.card.appdetailsafecard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.cardframe.annotation.CardDefine;
import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.tortetia.litegames.DetailLayoutRes;

/**
 * 安全检测卡片节点
 */
@CardDefine(name = "appdetailsafecard", bean = DetailSafeBean.class)
public class DetailSafeNode extends BaseDistNode {

    public DetailSafeNode(Context context) {
        super(context, 1);
    }

    @Override
    public boolean createChildNode(ViewGroup big, ViewGroup small) {
        LinearLayout.LayoutParams userParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Inflated without a parent; the view takes its layout params from the addView call below.
        View view = LayoutInflater.from(context).inflate(DetailLayoutRes.detail_safe_card, null);
        DetailSafeCard detailSafeCard = new DetailSafeCard(context);
        detailSafeCard.bindCard(view);
        addCard(detailSafeCard);
        big.addView(view, userParams);
        return true;
    }
}
