/*
 * Builds a horizontally sliding video row around a HorizonSlideVideoCard, following the same flow
 * as the more-variant node but without wiring any click listener. Constructing the node triggers
 * the shared video stream data request. createChildNode inflates the row, pads its title area,
 * binds the card and adds it to the node and the container, keeping it in a field that setData,
 * exposure queries and display setup read.
 */
package com.huawei.gamebox.service.store.node;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appmarket.service.store.awk.widget.horizon.DistHorizontalCard;
import com.huawei.gamebox.service.store.card.HorizonSlideVideoCard;
import com.huawei.litegames.service.horizonslidevideo.VideoStreamDataInteractHelper;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.R;

import java.util.ArrayList;

/**
 * 横滑卡片视频卡片node
 *
 */
public class HorizonSlideVideoNode extends BaseDistNode {

    private static final String TAG = "HorizonSlideVideoNode";

    private DistHorizontalCard horizonSlideVideoCard;

    public HorizonSlideVideoNode(Context context) {
        super(context, 0);
        // Every constructed node asks the shared VideoStreamDataInteractHelper for the video
        // stream data, which it requests only once.
        VideoStreamDataInteractHelper.Companion.getLazyInstance().requestVideoStreamData2();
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
        horizonSlideVideoCard = new HorizonSlideVideoCard(context);
        Context activity = ActivityUtil.findActivity(context);
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(activity)
                .inflate(R.layout.wisedist_card_appscreenshot, null);
        setSubTitleLayoutPadding(linearLayout);
        horizonSlideVideoCard.bindCard(linearLayout);
        addCard(horizonSlideVideoCard);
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
        if (horizonSlideVideoCard != null) {
            //返回曝光的detailID列表
            return horizonSlideVideoCard.getExposedDetailIds();
        }
        return null;
    }

    /**
     * Also false before the card exists, so an unbuilt node counts no nested exposure.
     */
    @Override
    public boolean isCalculateChild() {
        if (horizonSlideVideoCard != null) {
            //是否计算曝光事件
            return horizonSlideVideoCard.isNestedExposure();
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
        if (horizonSlideVideoCard != null) {
            horizonSlideVideoCard.preSetData(cardChunk, getCardType());
        }
        return super.setData(cardChunk, viewGroup);
    }

    /**
     * Only applies display configuration from dataSource and sets no listener. It returns at the
     * first card that is not a HorizonSlideVideoCard, skipping that card and all later ones.
     */
    @Override
    public void setOnClickListener(CardDataSource dataSource) {
        for (int i = 0; i < getCardSize(); i++) {
            BaseCard baseCard = getItem(i);
            if (!(baseCard instanceof HorizonSlideVideoCard)) {
                AppLogger2.logWarning(TAG, "getItem is not HorizonSlideVideoCard");
                return;
            }
            HorizonSlideVideoCard horizonSlideVideoCard = (HorizonSlideVideoCard) baseCard;
            //设置样式
            horizonSlideVideoCard.setItemDisplayConfig(dataSource);
        }
    }

}
