/*
 * Builds a row of material list item cards inside an inflated container and adds that row to the
 * parent. createChildNode inflates the node layout and then handles getCardNumberPreLine() cards
 * in turn. For each one it inflates a cell, binds a HorizontalMaterialListItemCard to it,
 * registers the card with addCard and appends the cell, with spacers between cells.
 */
package com.huawei.appmarket.service.store.awk.node;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appgallery.foundation.ui.framework.widget.SpaceEx;
import com.huawei.appmarket.service.store.awk.card.AwkCardDimensions;
import com.huawei.appmarket.service.store.awk.card.HorizontalMaterialListItemCard;
import com.huawei.gamebox.R;

public class VerticalMaterialListNode extends BaseDistNode {
    public VerticalMaterialListNode(Context mContext) {
        super(mContext, 1);
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup grandParent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View viewGroup;
        LinearLayout dummyCardView;
        viewGroup = inflater.inflate(R.layout.vertical_material_list_node, null);
        dummyCardView =  viewGroup.findViewById(R.id.material_list_container);
        // This local shadows the field: the inflater above uses the node's context, while the
        // cards below are built with the parent's context.
        Context context = parent.getContext();
        int cardNumberPreLine = getCardNumberPreLine();
        int sidePadding = AwkCardDimensions.getDisplayWidth();
        int sideGap = AwkCardDimensions.getDisplayHeight();
        int dividerPadding = AwkCardDimensions.getHalfScreenWidth();

        // One params object is shared by every spacer, each as wide as
        // AwkCardDimensions.getHalfScreenWidth().
        LinearLayout.LayoutParams lcardParams =
                new LinearLayout.LayoutParams(dividerPadding, LinearLayout.LayoutParams.MATCH_PARENT);
        View dummyCell;
        for (int i = 0; i < cardNumberPreLine; i++) {
            dummyCell = inflater.inflate(R.layout.vertical_material_list_item_card, null);
            HorizontalMaterialListItemCard card = new HorizontalMaterialListItemCard(context);
            card.bindCard(dummyCell);
            addCard(card);
            dummyCardView.addView(dummyCell);

            // 设置分割线
            if (i < cardNumberPreLine - 1) {
                dummyCardView.addView(new SpaceEx(context), lcardParams);
            }
        }

        //设置间距
        dummyCardView.setPadding(sidePadding, 0, sideGap, 0);
        parent.addView(viewGroup);

        // Always true, because this method has no failure path.
        return true;
    }

    @Override
    public boolean setData(CardChunk cardChunck, ViewGroup grandParent) {
        return super.setData(cardChunck, grandParent);
    }

    @Override
    public int getCardNumberPreLine() {
        return context.getResources().getInteger(R.integer.card_number_per_line);
    }
}
