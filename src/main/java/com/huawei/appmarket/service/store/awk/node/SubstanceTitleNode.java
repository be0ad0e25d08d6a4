/*
 * Inflates a title card layout and gives it a bottom margin from a dimension resource and side
 * padding from the large margins. It then binds and registers a SubstanceTitleCard and adds the
 * layout to the parent. The parent itself is kept out of accessibility, while its children stay
 * reachable.
 */
package com.huawei.appmarket.service.store.awk.node;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.huawei.appmarket.service.store.awk.card.SubstanceTitleCard;
import com.huawei.gamebox.R;

/**
 * 标题Node
 *
 */
public class SubstanceTitleNode extends BaseDistNode {
    public SubstanceTitleNode(Context context) {
        super(context, 1);
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup dividerLine) {
        View item = LayoutInflater.from(context)
                .inflate(R.layout.substance_title_card, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The dimension is truncated to int; for example 12.75 px becomes 12.
        layoutParams.bottomMargin = (int) parent.getContext().getResources()
                .getDimension(R.dimen.substance_title_margin_bottom);
        item.setLayoutParams(layoutParams);

        int marginStart = ScreenUiHelper.getEndMarginLarge(context);
        int marginEnd = ScreenUiHelper.getStartMarginLarge(context);

        // Only the sides change; top and bottom padding keep their inflated values.
        item.setPadding(marginStart, item.getPaddingTop(), marginEnd, item.getPaddingBottom());

        SubstanceTitleCard singleAppCard = new SubstanceTitleCard(context);

        // Padding and params are already in place when the card binds the view.
        singleAppCard.bindCard(item);
        addCard(singleAppCard);

        parent.addView(item);
        parent.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);   //容器本身不参与无障碍
        return true;
    }
}
