/*
 * Inflates a video card layout at full width with a bottom margin read from a dimension resource.
 * It binds and registers a SubstanceVideoCard over the layout and adds it to the parent. It then
 * hides the parent and all of its descendants from accessibility services.
 */
package com.huawei.appmarket.service.store.awk.node;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.huawei.appmarket.service.store.awk.card.SubstanceVideoCard;
import com.huawei.gamebox.R;

/**
 * 富媒体视频卡片Node
 *
 */
public class SubstanceVideoNode extends BaseDistNode {
    public SubstanceVideoNode(Context context) {
        super(context, 1);
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup dividerLine) {
        View item = LayoutInflater.from(context)
                .inflate(R.layout.substance_video_card, null);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The dimension is truncated to int; for example 8.5 px becomes 8.
        layoutParams.bottomMargin = (int) parent.getContext().getResources()
                .getDimension(R.dimen.substance_video_margin_bottom);
        // The view was inflated with no parent, so these params are the only ones it carries into
        // addView.
        item.setLayoutParams(layoutParams);

        SubstanceVideoCard singleAppCard = new SubstanceVideoCard(context);

        singleAppCard.bindCard(item);
        addCard(singleAppCard);

        parent.addView(item);
        parent.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);   //容器及其子view均不参与无障碍
        return true;
    }
}
