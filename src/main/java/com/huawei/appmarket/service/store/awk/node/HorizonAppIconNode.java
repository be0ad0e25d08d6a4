/*
 * Builds a node holding one horizontal card of app icons. createChildNode must run first: it
 * creates a HorizonHomeCard, binds it to an inflated horizontal card layout with start and end
 * padding on the subtitle layout, and adds it to the container. setData then lets the card
 * pre-process the chunk with the node's card type before the base node binds the data.
 * getExposureDetail returns the card's exposed ids, and setOnClickListener wires click handling
 * onto each registered card. The node declares itself composite and reads its card count per line
 * from an integer resource.
 */
package com.huawei.appmarket.service.store.awk.node;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.node.BaseNode;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appmarket.service.store.awk.card.HorizonHomeCard;
import com.huawei.appmarket.service.store.awk.widget.horizon.DistHorizontalCard;
import com.huawei.appmarket.wisedist.DistIntegerValues;
import com.huawei.appmarket.wisedist.DistLayoutIds;
import com.huawei.appmarket.wisedist.ResourceIdMap;

import java.util.ArrayList;

/**
 * 应用图标结点
 */
public class HorizonAppIconNode extends BaseDistNode {
    /**
     * Kept after createChildNode so that setData and getExposureDetail can reach the card; it is
     * null until then.
     */
    private DistHorizontalCard horizonAppIconCard;

    public HorizonAppIconNode(Context context) {
        super(context, 0);
    }

    private void setSubTitleLayoutPadding(LinearLayout linearLayout) {
        ScreenUiHelper.addStartEndPaddingById(linearLayout, ResourceIdMap.subtitle_layout);
    }

    @Override
    public boolean createChildNode(ViewGroup viewGroup, ViewGroup groupParent) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A weight of 1 lets the card share spare width equally with its siblings in a
        // LinearLayout.
        layoutParams.weight = 1.0F;

        horizonAppIconCard = new HorizonHomeCard(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(
                DistLayoutIds.horizontal_card_layout, null);
        setSubTitleLayoutPadding(linearLayout);

        horizonAppIconCard.bindCard(linearLayout);
        addCard(horizonAppIconCard);

        LinearLayout contentLayout =(LinearLayout) linearLayout.findViewById(ResourceIdMap.content_layout);
        contentLayout.setTag(null);
        viewGroup.addView(linearLayout, layoutParams);

        return true;
    }

    @Override
    public int getCardNumberPreLine() {
        return context.getResources().getInteger(DistIntegerValues.card_number_per_line);
    }

    @Override
    public boolean isCompositeComponent() {
        return true;
    }

    @Override
    public boolean setData(CardChunk cardDataProvider, ViewGroup groupParent) {
        // The guard covers setData being called before createChildNode; preSetData runs first so
        // the card sees the chunk before the base binding.
        if (horizonAppIconCard != null) {
            horizonAppIconCard.preSetData(cardDataProvider,getCardType());
        }
        return super.setData(cardDataProvider, groupParent);
    }

    @Override
    public ArrayList<String> getExposureDetail() {
        if (horizonAppIconCard != null) {
            return horizonAppIconCard.getExposedDetailIds();
        }
        // Null when no card has been created yet.
        return null;
    }

    @Override
    public void setOnClickListener(CardDataSource listener) {
        for (int index = 0; index < getCardSize(); index++) {
            BaseCard card = getItem(index);
            // Stops at the first card that is not a HorizonHomeCard, so the cards after it get no
            // listener.
            if (!(card instanceof HorizonHomeCard)) {
                return;
            }
            final HorizonHomeCard dCard = (HorizonHomeCard) card;
            BaseNode.CardClickListener clickListener = new BaseNode.CardClickListener(listener,dCard);
            dCard.getView().setOnClickListener(clickListener);
            dCard.setItemDisplayConfig(listener);
        }
    }
}
