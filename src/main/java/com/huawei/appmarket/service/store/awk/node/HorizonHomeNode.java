/*
 * Row node hosting one horizontal scrolling card. createChildNode asks getBaseHorizonCard for the
 * card, inflates the shared horizontal module layout, binds and registers the card, and adds it to
 * the row. Later calls depend on that card: setData passes the chunk to preSetData first, the
 * exposure queries forward to it, and setOnClickListener wires item and more-entry clicks. Before
 * createChildNode runs, these calls do nothing or return null or false.
 */
package com.huawei.appmarket.service.store.awk.node;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.huawei.appgallery.foundation.ui.framework.cardframe.node.BaseNode;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appmarket.service.store.awk.card.HorizonHomeCard;
import com.huawei.appmarket.service.store.awk.widget.horizon.DistHorizontalCard;
import com.tortetia.litegames.R;

import java.util.ArrayList;

/**
 * 首页横向卡片结点：一行只有一张横向卡片，卡片类型由 {@link #getBaseHorizonCard(Context)} 决定
 */
public class HorizonHomeNode extends BaseDistNode {
    /**
     * Null until createChildNode runs.
     */
    private DistHorizontalCard horizonCard;

    public HorizonHomeNode(Context context) {
        // One horizontal card fills the whole row.
        super(context, 1);
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup root) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Weight 1 with match-parent size in LinearLayout params lets the single card take the
        // whole row.
        params.weight = 1.0F;
        // The card type is decided here by the subclass, and the field holds the card from the
        // latest createChildNode.
        horizonCard = getBaseHorizonCard(context);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.horizontal_module_card_layout, null);
        // Only the title row gets start and end padding, not the whole layout.
        ScreenUiHelper.addStartEndPaddingById(layout, R.id.title_layout);
        // bindCard runs before addCard, so the card already has its views when the node registers
        // it.
        horizonCard.bindCard(layout);
        addCard(horizonCard);
        parent.addView(layout, params);
        return true;
    }

    /**
     * 子类返回自己的横向卡片
     */
    protected DistHorizontalCard getBaseHorizonCard(Context context) {
        return new HorizonHomeCard(context);
    }

    public DistHorizontalCard getHorizonCard() {
        return horizonCard;
    }

    @Override
    public boolean isCompositeComponent() {
        return true;
    }

    @Override
    public boolean setData(CardChunk cardChunk, ViewGroup parent) {
        // The card learns the chunk's name and type before the base binds the bean to it.
        if (horizonCard != null) {
            horizonCard.preSetData(cardChunk, getCardType());
        }
        return super.setData(cardChunk, parent);
    }

    @Override
    public ArrayList<String> getExposureDetail() {
        // Null before createChildNode. After that, the card supplies the ids of the items it has
        // exposed.
        return horizonCard != null ? horizonCard.getExposedDetailIds() : null;
    }

    @Override
    public boolean isCalculateChild() {
        // False without a card; otherwise the card decides through isNestedExposure.
        return horizonCard != null && horizonCard.isNestedExposure();
    }

    /**
     * The row's items report to the data source; the more entry reports the card itself.
     */
    @Override
    public void setOnClickListener(CardDataSource listener) {
        // Called before createChildNode, this does nothing, and the listener is not kept for
        // later.
        if (horizonCard == null) {
            return;
        }
        horizonCard.setItemDisplayConfig(listener);
        View moreView = horizonCard.getMoreView();
        // When the card has no more view, only the items are wired.
        if (moreView != null) {
            moreView.setOnClickListener(new BaseNode.CardClickListener(listener, horizonCard));
        }
    }
}
