/*
 * Builds a horizontally sliding video row that holds a HorizonSlideVideoWithMoreCard and reports
 * exposure through it. createChildNode inflates the row layout, pads its title area, binds the
 * card and adds it both to the node and to the given container. The card is also kept in a field
 * that setData, exposure queries and click setup read. setData forwards the chunk and card type to
 * the card before the base class handles it, and setOnClickListener wires each card's more view to
 * a CardClickListener and applies display settings.
 */
package com.huawei.gamebox.service.store.node;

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
import com.huawei.appmarket.service.store.awk.widget.horizon.DistHorizontalCard;
import com.huawei.gamebox.service.store.card.HorizonSlideVideoWithMoreCard;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.R;

import java.util.ArrayList;

/**
 * 横滑卡片视频卡片node
 *
 */
public class HorizonSlideVideoMoreNode extends BaseDistNode {

    private static final String TAG = "HorizonSlideVideoNode";

    private DistHorizontalCard horizonSlideVideoMoreCard;

    public HorizonSlideVideoMoreNode(Context context) {
        super(context, 0);
    }

    /**
     * 设置子标题的padding
     */
    private void setSubTitleLayoutPadding(LinearLayout parent) {
        ScreenUiHelper.addStartEndPaddingById(parent, R.id.appList_ItemTitle_layout);
    }

    /**
     * Each call creates and adds one card. The row is inflated without a parent, so its size comes
     * only from params, which fill the container with weight 1.
     */
    @Override
    public boolean createChildNode(ViewGroup checkLimit, ViewGroup parent) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1.0F;
        horizonSlideVideoMoreCard = new HorizonSlideVideoWithMoreCard(context);
        Context activity = ActivityUtil.findActivity(context);
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(activity)
                .inflate(R.layout.wisedist_card_appscreenshot, null);
        setSubTitleLayoutPadding(linearLayout);
        horizonSlideVideoMoreCard.bindCard(linearLayout);
        addCard(horizonSlideVideoMoreCard);
        checkLimit.addView(linearLayout, params);
        return true;
    }

    /**
     * Cards per line come from a resource integer, so the count can vary with the resource
     * configuration.
     */
    @Override
    public int getCardNumberPreLine() {
        return context.getResources().getInteger(R.integer.wisedist_common_card_number);
    }

    /**
     * Returns null, not an empty list, until createChildNode has created the card.
     */
    @Override
    public ArrayList<String> getExposureDetail() {
        if (horizonSlideVideoMoreCard != null) {
            //返回曝光的detailID列表
            return horizonSlideVideoMoreCard.getExposedDetailIds();
        }
        return null;
    }

    /**
     * Also false before the card exists, so an unbuilt node counts no nested exposure.
     */
    @Override
    public boolean isCalculateChild() {
        if (horizonSlideVideoMoreCard != null) {
            //是否计算曝光事件
            return horizonSlideVideoMoreCard.isNestedExposure();
        }
        return false;
    }

    @Override
    public boolean isCompositeComponent() {
        // 是否是组合卡片，即非单卡片
        return true;
    }

    /**
     * The card gets the chunk and this node's card type before super.setData runs; without a
     * created card, only the base handling happens.
     */
    @Override
    public boolean setData(CardChunk cardChunk, ViewGroup viewGroup) {
        if (horizonSlideVideoMoreCard != null) {
            horizonSlideVideoMoreCard.preSetData(cardChunk, getCardType());
        }
        return super.setData(cardChunk, viewGroup);
    }

    /**
     * Stops at the first card that is not a HorizonSlideVideoWithMoreCard, leaving that card and
     * any later ones without a listener or display config; a card with no more view still gets its
     * display config.
     */
    @Override
    public void setOnClickListener(CardDataSource dataSource) {
        for (int i = 0; i < getCardSize(); i++) {
            BaseCard baseCard = getItem(i);
            if (!(baseCard instanceof HorizonSlideVideoWithMoreCard)) {
                AppLogger2.logWarning(TAG, "getItem is not HorizonSlideVideoCard");
                return;
            }
            HorizonSlideVideoWithMoreCard horizonSlideVideoWithMoreCard = (HorizonSlideVideoWithMoreCard) baseCard;

            BaseNode.CardClickListener onClickListener =
                    new BaseNode.CardClickListener(dataSource, horizonSlideVideoWithMoreCard);
            if (horizonSlideVideoWithMoreCard.getMoreView() != null) {
                horizonSlideVideoWithMoreCard.getMoreView().setOnClickListener(onClickListener);
            }
            //设置样式
            horizonSlideVideoWithMoreCard.setItemDisplayConfig(dataSource);
        }
    }

}
