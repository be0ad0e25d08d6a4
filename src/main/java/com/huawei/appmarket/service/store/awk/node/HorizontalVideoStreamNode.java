/*
 * Node that builds one horizontal video stream card inside a parent layout and forwards data,
 * exposure and click setup to it. createChildNode must run first: it inflates the layout, pads the
 * subtitle row, binds the card to that layout, registers it with addCard and adds the layout to
 * the parent. setData then hands each chunk to the card through preSetData before the base class
 * binding runs. setOnClickListener wires the more view of each registered video stream card, and
 * getExposureDetail reads exposed ids from the same card.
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
import com.huawei.appgallery.horizontalcard.api.card.HorizontalModuleCard;
import com.huawei.appmarket.service.store.awk.card.HorizontalVideoStreamCard;
import com.huawei.appmarket.service.store.awk.widget.horizon.DistHorizontalCard;
import com.huawei.appmarket.wisedist.WiseDistIntegers;
import com.huawei.appmarket.wisedist.WiseDistLayouts;
import com.huawei.appmarket.wisedist.WiseDistResIds;

import java.util.ArrayList;

/**
 * 视频流卡片
 *
 */
public class HorizontalVideoStreamNode extends BaseDistNode {

    /**
     * 水平模块子容器
     */
    private DistHorizontalCard horizonVideoStreamCard;


    /**
     * Constructor
     *
     * @param context activity上下文
     */
    public HorizontalVideoStreamNode(Context context) {
        super(context, 0);
    }

    private void setSubTitleLayoutPadding(LinearLayout multiLineLayout) {
        ScreenUiHelper.addStartEndPaddingById(multiLineLayout, WiseDistResIds.subTitleLayout);
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup listener) {
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // With weight 1 and MATCH_PARENT, the inflated layout takes the remaining space along the
        // parent's orientation when the parent is a LinearLayout.
        params.weight = 1.0F;
        horizonVideoStreamCard = new HorizontalVideoStreamCard(context);
        // Inflated with a null root, so the layout's own root params are dropped and the params
        // built above apply when it is added to the parent.
        LinearLayout multiLineLayout = (LinearLayout) LayoutInflater.from(context).inflate(WiseDistLayouts.horizontalVideoStreamLayout, null);
        setSubTitleLayoutPadding(multiLineLayout);
        // Binding attaches the card to the inflated views, and addCard then registers it with this
        // node.
        horizonVideoStreamCard.bindCard(multiLineLayout);
        addCard(horizonVideoStreamCard);
        LinearLayout view = multiLineLayout.findViewById(WiseDistResIds.itemContainer);
        // Clears any tag the item container carried over from the inflated layout.
        view.setTag(null);
        // The parent receives the whole inflated layout, not just the card's item container.
        parent.addView(multiLineLayout, params);
        return true;
    }

    @Override
    public int getCardNumberPreLine() {
    // The number of cards per line comes from an integer resource, so it can vary with the device
    // configuration.
    return context.getResources().getInteger(WiseDistIntegers.horizontalVideoStreamCardNumber);
    }

    @Override
    public ArrayList<String> getExposureDetail() {
        // Null until createChildNode has created the card.
        return horizonVideoStreamCard != null ? horizonVideoStreamCard.getExposedDetailIds() : null;
    }

    /**
     * 返回value值为true，表示为组合组件类型
     */
    @Override
    public boolean isCompositeComponent() {
        return true;
    }

    @Override
    public boolean setData(CardChunk cardChunk, ViewGroup listener) {
        if (horizonVideoStreamCard != null) {
            // The card receives the chunk and card type before the base setData runs; if
            // createChildNode has not run, only the base binding happens.
            horizonVideoStreamCard.preSetData(cardChunk, getCardType());
        }
        return super.setData(cardChunk, listener);
    }

    /**
     * 为包含的子卡片设置点击事件
     */
    @Override
    public void setOnClickListener(CardDataSource listener) {
        for (int i = 0; i < getCardSize(); i++) {
            BaseCard baseCard = getItem(i);
            if (!(baseCard instanceof HorizontalVideoStreamCard)) {
                // Returns at the first child that is not a HorizontalVideoStreamCard, so any later
                // children get no listener.
                return;
            }
            HorizontalVideoStreamCard itemCard = (HorizontalVideoStreamCard) baseCard;
            BaseNode.CardClickListener clickListener = new BaseNode.CardClickListener(
                    listener, itemCard);
            // Clicks on the more view go through a CardClickListener built from the data source
            // and this card.
            itemCard.getMoreView().setOnClickListener(clickListener);
            itemCard.setItemDisplayConfig(listener);
        }
    }

}
