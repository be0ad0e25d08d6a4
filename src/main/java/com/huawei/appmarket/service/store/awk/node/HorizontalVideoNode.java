/*
 * Builds a node holding one HorizontalVideoCard inside an inflated horizontal module layout that
 * fills its parent with weight 1. The node forwards data, exposure queries and click setup to that
 * card. createChildNode must run first, because the card field stays null until then; before that,
 * setData skips the card and getExposureDetail returns null. The number of cards per line comes
 * from an integer resource.
 */
package com.huawei.appmarket.service.store.awk.node;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.huawei.appgallery.foundation.ui.framework.cardframe.node.BaseNode;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appmarket.service.store.awk.card.HorizontalVideoCard;
import com.huawei.appmarket.service.store.awk.widget.horizon.BaseHorizonCard;
import com.huawei.gamebox.BaseCard;
import com.huawei.gamebox.R;

import java.util.ArrayList;

/**
 * 横向滑动视频卡片Node
 */
public class HorizontalVideoNode extends BaseDistNode {

    /**
     * Null until createChildNode runs; each call replaces it with a new card.
     */
    private BaseHorizonCard horizontaVideoCard;

    public HorizontalVideoNode(Context context) {
        super(context, 0);

    }

    private void setSubTitleLayoutPadding(LinearLayout header) {
        ScreenUiHelper.applyEndPaddingToChild(header, R.id.sub_header_layout);
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup dividerLine) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Weight 1 makes the layout share leftover space by weight when the parent is a
        // LinearLayout.
        layoutParams.weight = 1;

        horizontaVideoCard = new HorizontalVideoCard(context);
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.horizontal_module_card_layout, null);
        setSubTitleLayoutPadding(linearLayout);
        horizontaVideoCard.bindView(linearLayout);
        // Registers the card with the node; setOnClickListener later walks the node's cards by
        // index.
        addCard(horizontaVideoCard);
        parent.addView(linearLayout, layoutParams);
        return true;
    }

    @Override
    public int getCardNumberPreLine() {
        return context.getResources().getInteger(R.integer.horizon_video_card_num_per_line);
    }

    @Override
    public ArrayList<String> getExposureDetail() {
        // Returns null when no child node has been created yet.
        if (horizontaVideoCard != null) {
            return horizontaVideoCard.getExposureList();
        }
        return null;
    }

    @Override
    public boolean isCompositeComponent() {
        return true;
    }

    @Override
    public boolean setData(CardChunk cardChunk, ViewGroup parent) {
        if (horizontaVideoCard != null) {
            // The card receives the chunk and this node's card type before the base class handles
            // the chunk.
            horizontaVideoCard.preSetData(cardChunk, getCardType());
        }
        return super.setData(cardChunk, parent);
    }

    @Override
    public void setOnClickListener(CardDataSource cardDataSource) {
        // Each HorizontalVideoCard gets a CardClickListener on its container plus its own
        // bindClickListener setup. The loop returns at the first card of any other type, so cards
        // after that one get no listeners.
        for (int i = 0; i < getCardSize(); i++) {
            BaseCard baseCard = getItem(i);
            if (baseCard instanceof HorizontalVideoCard) {
                HorizontalVideoCard card = (HorizontalVideoCard) baseCard;
                BaseNode.CardClickListener cardClickListener =
                        new BaseNode.CardClickListener(cardDataSource, card);
                card.getContainer().setOnClickListener(cardClickListener);
                card.bindClickListener(cardDataSource);
            } else {
                return;
            }
        }
    }
}
