/*
 * Lays out one line of NotRecommendUpdateRecordCard items, feeds them data and hides any card that
 * gets no item. createChildNode must run first, because it creates the cards and registers them
 * with addCard, and setData later finds them by position with getCard. IgnoreUpdateRecordNode
 * extends this class and reuses layoutInf and setData.
 */
package com.huawei.appgallery.updatemanager.ui.cardkit.node;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appgallery.foundation.ui.framework.widget.SpaceEx;
import com.huawei.appgallery.updatemanager.ui.cardkit.card.NotRecommendUpdateRecordCard;
import com.tortetia.litegames.BaseCardHolder;
import com.tortetia.litegames.UpdateManagerLayout;
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.CardSpacing;

public class NotRecommendUpdateRecordNode extends BaseDistNode {
    protected static final int CARD_NUM_PRE_LINE = 1;
    /**
     * Created once in the constructor from the node's context and reused for every inflate,
     * including the inflates done by subclasses.
     */
    protected LayoutInflater layoutInf;

    public NotRecommendUpdateRecordNode(Context context) {
        super(context, 1);
        this.layoutInf = LayoutInflater.from(context);
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup lines) {
        View childitem;
        // One spacer params object and one item params object are built before the loop and passed
        // to every addView call. The item weight of 1 splits the line width among the cards, and
        // each spacer keeps the fixed CardSpacing width.
        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(CardSpacing.getCardSpace(), ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams itemparaContainer = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemparaContainer.weight = 1;
        int cardnum = getCardNumberPreLine();
        for (int i = 0; i < cardnum; i++) {
            if (i != 0) {
                parent.addView(new SpaceEx(this.context), para);
            }
            // Inflating with a null root means the addView params below, not the layout's own, set
            // the item's size.
            childitem = this.layoutInf.inflate(UpdateManagerLayout.updateRecordItem, null);
            BaseCard card = new NotRecommendUpdateRecordCard(this.context);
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

    @Override
    public boolean setData(CardChunk cardChunk, ViewGroup lineContainer) {
        int maxNum = getCardNumberPreLine();
        for (int j = 0; j < maxNum; j++) {
            BaseCardHolder card = getCard(j);
            if (card != null) {
                CardBean cardBean = cardChunk.getItem(j);
                View view;
                if (cardBean != null) {
                    card.setCardBean(cardBean);
                } else {
                    view = card.createView();
                    view.setVisibility(View.GONE);
                }
            }
        }
        return true;
    }
}
