/*
 * Fills one horizontal row with equal-width NormalCard slots. The slot count comes from the
 * card_number_per_line integer resource, so it can differ per resource qualifier. createChildNode
 * inflates one normal_card_layout per slot, gets a bound card from createNormalCard, registers it
 * and attaches the view with weight 1.
 */
package com.huawei.appmarket.service.store.awk.node;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.huawei.appmarket.service.store.awk.card.NormalCard;
import com.tortetia.litegames.R;

/**
 * 普通应用卡片结点：一行放若干张 {@link NormalCard}
 */
public class NormalNode extends BaseDistNode {
    public NormalNode(Context context) {
        // Read once at construction; subclasses such as SafeAppNode overwrite cardNumberPreLine
        // afterwards.
        super(context, context.getResources().getInteger(R.integer.card_number_per_line));
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup root) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // One slot per iteration; a resource value of 0 gives an empty row, yet the method still
        // returns true.
        for (int i = 0; i < getCardNumberPreLine(); i++) {
            // Width 0 with weight 1 splits the row equally: with 3 cards per line, each card gets
            // a third of the width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1.0F;
            // Null parent, so the params built above set the size rather than the layout's XML.
            View cardView = inflater.inflate(R.layout.normal_card_layout, null);
            addCard(createNormalCard(cardView));
            parent.addView(cardView, params);
        }
        return true;
    }

    /**
     * 子类可换用自己的卡片
     */
    protected NormalCard createNormalCard(View rootView) {
        NormalCard normalCard = new NormalCard(context);
        normalCard.bindCard(rootView);
        return normalCard;
    }
}
