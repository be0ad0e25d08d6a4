/*
 * Supplies a NormalNode whose createNormalCard builds NormalClickPlayCard instances.
 */
package com.huawei.gamebox.service.store.node;

import android.content.Context;
import android.view.View;

import com.huawei.appmarket.service.store.awk.card.NormalCard;
import com.huawei.appmarket.service.store.awk.node.NormalNode;
import com.huawei.gamebox.service.store.card.NormalClickPlayCard;

/**
 * 点玩卡片城普通子卡片容器node
 *
 */
public class NormalClickPlayNode extends NormalNode {
    private static final String TAG = "NormalClickPlayNode";

    public NormalClickPlayNode(Context context) {
        super(context);
    }

    @Override
    protected NormalCard createNormalCard(View rootView) {
        NormalClickPlayCard normalCard = new NormalClickPlayCard(context);
        normalCard.bindCard(rootView);
        return normalCard;
    }
}
