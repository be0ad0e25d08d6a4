/*
 * Builds one line of IgnoreUpdateRecordCard items inside a container that is inflated from its own
 * layout. It reuses layoutInf and setData from NotRecommendUpdateRecordNode, so a card that gets
 * no chunk item is hidden the same way. Only the container, the item layout and the card type
 * differ from the parent class.
 */
package com.huawei.appgallery.updatemanager.ui.cardkit.node;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.widget.SpaceEx;
import com.huawei.appgallery.updatemanager.ui.cardkit.card.IgnoreUpdateRecordCard;
import com.tortetia.litegames.UpdateManagerLayout;
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.CardSpacing;

public class IgnoreUpdateRecordNode extends NotRecommendUpdateRecordNode {
    public IgnoreUpdateRecordNode(Context context) {
        super(context);
    }

    /**
     * The parent only supplies layout params; the layout is not attached to it, so inflate returns
     * the new layout root.
     */
    @Override
    public ViewGroup createContainer(LayoutInflater layoutInflater, ViewGroup parent) {
        return (ViewGroup) layoutInflater.inflate(UpdateManagerLayout.ignoreUpdateRecordContainer, parent, false);
    }

    /**
     * Adds getCardNumberPreLine() items to parent and puts a SpaceEx of width
     * CardSpacing.getCardSpace() before every item except the first, so three cards give item,
     * spacer, item, spacer, item, which is five children. Cards are registered with addCard in the
     * same order, so the inherited setData's getCard(j) finds the card for chunk item j.
     */
    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup lines) {
        View childitem;
        int i = 0;
        LinearLayout.LayoutParams itemparaContainer = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemparaContainer.weight = 1;
        // i is still 0 at this point, so the top margin is always zero.
        itemparaContainer.topMargin = i;
        int cardnum = getCardNumberPreLine();
        while (i < cardnum) {
            LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(CardSpacing.getCardSpace(), ViewGroup.LayoutParams.MATCH_PARENT);
            if (i != 0) {
                parent.addView(new SpaceEx(context), para);
            }
            // With a null root, the layout's own root params are dropped, and the params passed to
            // addView below set the item's size.
            childitem = layoutInf.inflate(UpdateManagerLayout.ignoreUpdateRecordItem, null);
            BaseCard card = new IgnoreUpdateRecordCard(context);
            card.bindCard(childitem);
            addCard(card);
            parent.addView(childitem, itemparaContainer);
            i++;
        }
        return true;
    }
}
