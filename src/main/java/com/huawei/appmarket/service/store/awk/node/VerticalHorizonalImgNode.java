/*
 * Builds one horizontal row of special-topic item cards and wires their clicks. createChildNode
 * first gets a horizontal LinearLayout root, reusing the parent or nesting a new row in it. It
 * then inflates getCardNumberPreLine() cards into that root and registers each one with addCard.
 * setOnClickListener later walks those registered cards through getCardSize and getItem to attach
 * the listener.
 */
package com.huawei.appmarket.service.store.awk.node;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.foundation.ui.framework.widget.SpaceEx;
import com.huawei.appgallery.horizontalcard.api.card.BaseHorizontalItemCard;
import com.huawei.appmarket.service.store.awk.card.AwkCardDimensions;
import com.huawei.appmarket.service.store.awk.card.HorizontalSpecialTopicItemCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.gamebox.R;

/**
 * 横向大图卡片节点
 *
 */
public class VerticalHorizonalImgNode extends BaseDistNode {

    private static final String TAG = "VerticalHorizonalImgNode";

    private BaseHorizontalItemCard largeImgListCard;

    public VerticalHorizonalImgNode(Context context) {
        super(context, 0);
    }

    /**
     * Returns true only for a LinearLayout with horizontal orientation; null or any other view
     * gives false, so the caller nests a new row.
     */
    private boolean isHorizontalLinearLayout(View v) {
        if (v != null && v instanceof LinearLayout
                && ((LinearLayout) v).getOrientation() == LinearLayout.HORIZONTAL) {
            return true;
        }
        return false;
    }

    @NonNull
    private LinearLayout setRootLayout(ViewGroup parent) {
        int paddingTop = AwkCardDimensions.getDisplayWidth();
        int paddingBottom = AwkCardDimensions.getDisplayHeight();
        int paddingLeft = AwkCardDimensions.getImageWidth();
        int paddingRight = AwkCardDimensions.getItemSpacing();
        int dividerPadding = AwkCardDimensions.getHalfScreenWidth();

        LinearLayout root;
        if (!isHorizontalLinearLayout(parent)) {
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.HORIZONTAL);
            parent.addView(root, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            root = (LinearLayout) parent;
        }

        // 设置间距
        root.setPadding(paddingTop, paddingLeft, paddingBottom, paddingRight);
        root.setDividerPadding(dividerPadding);
        return root;
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup grandParent) {

        // Without a parent nothing is built, and false tells the caller that no child node was
        // created.
        if (parent == null) {
            return false;
        }

        LinearLayout root = setRootLayout(parent);
        LinearLayout dummyCardView;
        LayoutInflater inflater = LayoutInflater.from(context);
        //分割线
        int width = parent.getContext().getResources().getDimensionPixelSize(R.dimen.card_spacing_width);
        // One params object, card_spacing_width wide, is shared by every spacer.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);

        // With n cards per line the row becomes card, spacer, card and so on; for n = 3 that is 3
        // cards and 2 spacers.
        for (int i = 0; i < getCardNumberPreLine(); i++) {
            // The field keeps only the last card created, while every card stays reachable through
            // addCard.
            largeImgListCard = new HorizontalSpecialTopicItemCard(context);
            dummyCardView = (LinearLayout) inflater.inflate(R.layout.horizontal_special_topic_item_card, null);
            largeImgListCard.bindCard(dummyCardView);
            if (i != 0) {
                root.addView(new SpaceEx(context), params);
            }
            addCard(largeImgListCard);
            // Zero width with weight 1 makes the cards share equally the width left over after the
            // spacers.
            root.addView(dummyCardView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }

        return true;
    }

    @Override
    public boolean isCompositeComponent() {
        return false;
    }

    @Override
    public int getCardNumberPreLine() {
        return context.getResources().getInteger(R.integer.card_number_per_line);
    }

    @Override
    public void setOnClickListener(CardDataSource listener) {

        // Stops at the first card that is not a HorizontalSpecialTopicItemCard, so the cards after
        // it get no listener.
        for (int i = 0; i < getCardSize(); i++) {

            BaseCard baseCard = getItem(i);
            if (baseCard instanceof HorizontalSpecialTopicItemCard) {
                ((HorizontalSpecialTopicItemCard) baseCard).setClickListener(listener);
            } else {
                return;
            }

        }
    }

}
