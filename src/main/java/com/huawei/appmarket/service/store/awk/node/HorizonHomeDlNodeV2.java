/*
 * Node for a horizontal download card that plugs HorizonHomeDlCardV2 into the HorizonHomeNode base
 * and exposes an optional recommendation node. A recommend node is found only when the current
 * horizontal card is a HorizonSupDlRecommCard. isIncludeRecommendCard repeats that same check, and
 * onDestroy removes the recommend node after the parent's own cleanup has run.
 */
package com.huawei.appmarket.service.store.awk.node;

import android.content.Context;
import android.view.ViewGroup;

import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.huawei.appmarket.service.store.awk.card.HorizonHomeDlCardV2;
import com.huawei.appmarket.service.store.awk.card.HorizonSupDlRecommCard;
import com.huawei.appmarket.service.store.awk.widget.horizon.DistHorizontalCard;

/**
 * 横滑推荐应用卡片
 */
public class HorizonHomeDlNodeV2 extends HorizonHomeNode {

    private static final String TAG = "HorizonHomeDlNodeV2";

    public HorizonHomeDlNodeV2(Context context) {
        super(context);
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup listener) {
        return super.createChildNode(parent, listener);
    }

    @Override
    protected DistHorizontalCard getBaseHorizonCard(Context context) {
        // Supplies the card instance for this node; getRecommendNode and onDestroy later inspect
        // the card returned by getHorizonCard by its type.
        return new HorizonHomeDlCardV2(context);
    }

    @Override
    public BaseDistNode getRecommendNode() {
        DistHorizontalCard horizonCard = getHorizonCard();
        if (horizonCard instanceof HorizonSupDlRecommCard) {
            return ((HorizonSupDlRecommCard) horizonCard).getRecommendNode();
        }
        // Null for any other card type, and also when no card is set, because instanceof is false
        // for null; isIncludeRecommendCard then returns false.
        return null;
    }

    @Override
    public boolean isIncludeRecommendCard() {
        return this.getRecommendNode() != null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DistHorizontalCard horizonCard = getHorizonCard();
        if (horizonCard instanceof HorizonSupDlRecommCard) {
            ((HorizonSupDlRecommCard) horizonCard).destroyRecommendNode();
        }
    }

}
