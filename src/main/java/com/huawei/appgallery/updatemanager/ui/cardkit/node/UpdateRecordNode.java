/*
 * Builds one line of UpdateRecordCard items from the same item layout that
 * NotRecommendUpdateRecordNode uses, with a spacer between neighbouring cards. It extends
 * BaseDistNode directly and does not override setData, so filling the cards is left to the base
 * class.
 */
package com.huawei.appgallery.updatemanager.ui.cardkit.node;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.widget.SpaceEx;
import com.huawei.appgallery.updatemanager.ui.cardkit.card.UpdateRecordCard;
import com.tortetia.litegames.UpdateManagerLayout;
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.CardSpacing;

public class UpdateRecordNode extends BaseDistNode {
    private static final int CARD_NUM_PRE_LINE = 1;
    protected LayoutInflater layoutInf;

    public UpdateRecordNode(Context context) {
        super(context, 1);
        this.layoutInf = LayoutInflater.from(context);
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup lines) {
        // The spacer width comes from CardSpacing, and weight 1 on the item params shares the line
        // width evenly among the cards.
        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(CardSpacing.getCardSpace(), ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams itemparaContainer = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemparaContainer.weight = 1;
        int cardnum = getCardNumberPreLine();
        // For n cards this adds 2n - 1 children: a card, then a spacer and a card for each later
        // index. One card gives one child, and two cards give card, spacer, card.
        for (int i = 0; i < cardnum; i++) {
            if (i != 0) {
                parent.addView(new SpaceEx(this.context), para);
            }
            // A null root means the addView params, not the layout's own root params, decide the
            // item's size.
            View childitem = this.layoutInf.inflate(UpdateManagerLayout.updateRecordItem, null);
            BaseCard card = new UpdateRecordCard(this.context);
            card.bindCard(childitem);
            addCard(card);
            parent.addView(childitem, itemparaContainer);
        }
        return true;
    }

    @Override
    public boolean isExposureEnabled() {
        return false;
    }
}
