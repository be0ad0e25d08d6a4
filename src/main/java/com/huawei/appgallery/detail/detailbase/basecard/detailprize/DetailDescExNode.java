/*
 * Registers detailprizecard against DetailPrizeBean and builds it from the general description
 * layout, bound to DetailDescGeneralCardEx so the prize text gets that card's folding behavior.
 * The node keeps its card so that setCardData can push a bean straight to it outside the normal
 * binding path.
 */
package com.huawei.appgallery.detail.detailbase.basecard.detailprize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.cardframe.annotation.CardDefine;
import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.tortetia.litegames.DetailLayoutRes;

/**
 * 抽奖详情，描述介绍卡，节点类。
 */
@CardDefine(bean = DetailPrizeBean.class, name = "detailprizecard")
public class DetailDescExNode extends BaseDistNode {

    /**
     * 详情中的描述介绍Card类
     */
    private DetailDescGeneralCardEx card;

    public DetailDescExNode(Context context) {
        super(context, 1);
    }

    @Override
    public boolean createChildNode(ViewGroup nodeGroup, ViewGroup nodeRoot) {
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // 生成ViewGroup
        View layout = LayoutInflater.from(context).inflate(DetailLayoutRes.detail_desc_card, null);
        card = new DetailDescGeneralCardEx(context);
        card.bindCard(layout);
        addCard(card);
        nodeGroup.addView(layout, linearLayoutParams);

        return true;
    }

    /**
     * Needs createChildNode to have run first, because card is assigned only there.
     */
    public void setCardData(CardBean cardBean) {
        card.setCardBean(cardBean);
    }

}
