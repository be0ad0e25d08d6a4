/*
 * Inflates a text card layout and binds and registers a SubstanceTextCard over it. It sets side
 * padding from the large margins and a bottom margin equal to the card gap. It then adds the
 * layout to the parent and marks the parent itself as not important for accessibility, while its
 * children stay reachable.
 */
package com.huawei.appmarket.service.store.awk.node;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.huawei.appmarket.service.store.awk.card.AwkCardDimensions;
import com.huawei.appmarket.service.store.awk.card.SubstanceTextCard;
import com.huawei.gamebox.R;

/**
 * 富媒体文本卡片节点
 *
 */
public class SubstanceTextNode extends BaseDistNode {
    public SubstanceTextNode(Context context) {
        super(context, 1);
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup dividerLine) {

        View item = LayoutInflater.from(context).inflate(R.layout.substance_text_card, null);

        // Full width, with height fitting the content.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The card gap is used as the gap below this item.
        layoutParams.bottomMargin = AwkCardDimensions.getCardGap();

        SubstanceTextCard singleAppCard = new SubstanceTextCard(context);

        singleAppCard.bindCard(item);
        addCard(singleAppCard);

        int marginStart = ScreenUiHelper.getEndMarginLarge(context);
        int marginEnd = ScreenUiHelper.getStartMarginLarge(context);

        // Top and bottom padding keep their inflated values; only the two sides are replaced.
        item.setPadding(marginStart, item.getPaddingTop(), marginEnd, item.getPaddingBottom());
        // Params are set before addView because the view was inflated with no parent.
        item.setLayoutParams(layoutParams);
        parent.addView(item);
        parent.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);   //容器本身不参与无障碍
        return true;
    }
}
