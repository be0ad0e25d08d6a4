/*
 * Inflates a text-with-title card layout and binds and registers a SubstanceTextWithTitleCard over
 * it. It gives the layout side padding from the large margins and a bottom margin equal to the
 * card gap, then adds it to the parent. Unlike the plain text node, it leaves the parent's
 * accessibility setting unchanged.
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
import com.huawei.appmarket.service.store.awk.card.SubstanceTextWithTitleCard;
import com.huawei.gamebox.R;

/**
 * 富媒体文本卡片(文本保留标题)Node
 *
 */
public class SubstanceTextWithTitleNode extends BaseDistNode {
    public SubstanceTextWithTitleNode(Context context) {
        super(context, 1);
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup dividerLine) {
        View item = LayoutInflater.from(context).inflate(R.layout.substance_text_with_title_card, null);

        // Full width, with height fitting the content.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The card gap is used as the gap below this item.
        layoutParams.bottomMargin = AwkCardDimensions.getCardGap();

        SubstanceTextWithTitleCard singleAppCard = new SubstanceTextWithTitleCard(context);

        singleAppCard.bindCard(item);
        addCard(singleAppCard);
        int marginStart = ScreenUiHelper.getEndMarginLarge(context);
        int marginEnd = ScreenUiHelper.getStartMarginLarge(context);

        // Side padding comes from the large margins; top and bottom padding keep the inflated
        // values.
        item.setPadding(marginStart, item.getPaddingTop(), marginEnd, item.getPaddingBottom());
        item.setLayoutParams(layoutParams);
        // Params were already set on the view, so addView uses them as they are.
        parent.addView(item);
        return true;
    }
}
