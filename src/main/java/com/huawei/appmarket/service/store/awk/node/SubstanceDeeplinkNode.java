/*
 * Creates one SubstanceDeeplinkCard over an inflated layout that has end padding added. The node
 * registers the card and adds the layout to the parent at full width and height.
 */
package com.huawei.appmarket.service.store.awk.node;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.huawei.appmarket.service.store.awk.card.SubstanceDeeplinkCard;
import com.huawei.gamebox.R;

/**
 * 富媒体文本卡片跳转卡片Node
 *
 */
public class SubstanceDeeplinkNode extends BaseDistNode {
    protected static final int CARD_NUM_PRE_LINE = 1;
    
    public SubstanceDeeplinkNode(Context context) {
        super(context, 1);
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup dividerLine) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        
        ViewGroup item = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.substance_deeplink_card, null);
        // Only the end side gets extra padding; the start side keeps its inflated value.
        ScreenUiHelper.addEndPadding(item);

        SubstanceDeeplinkCard singleAppCard = new SubstanceDeeplinkCard(context);

        singleAppCard.bindCard(item);
        addCard(singleAppCard);
        // The view was inflated with no parent and so has no params of its own; the params passed
        // here are the ones it uses.
        parent.addView(item, layoutParams);
        return true;
    }
}
