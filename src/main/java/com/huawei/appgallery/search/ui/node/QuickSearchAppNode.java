/*
 * Builds a node holding exactly one quick-search app card. createChildNode inflates the card
 * layout, binds a card to it, registers the card and adds the view to the parent. It then adjusts
 * the start margins when the screen needs item margins. getCardLayoutId and getQuickSearchAppCard
 * are the hooks that subclasses override to change the layout or the card.
 */
package com.huawei.appgallery.search.ui.node;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.huawei.appgallery.search.ui.card.QuickSearchAppBaseCard;
import com.tortetia.litegames.R;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;

/**
 * The type Quick search app node.
 */
public class QuickSearchAppNode extends BaseDistNode {

    /**
     * Instantiates a new Quick search app node.
     *
     * @param context context
     */
    public QuickSearchAppNode(Context context) {
        super(context, 1);
    }

    /**
     * This does nothing for a null layout, or when the screen needs no item margin. The divider
     * margin is set only if the divider sits in a RelativeLayout.
     */
    private void setChildNodeMargin(View nodeLayout) {
        if (nodeLayout == null || !ScreenUiHelper.needsItemMargin(this.context)) {
            return;
        }

        View divider = (ImageView) nodeLayout.findViewById(R.id.divider_layout);
        if (divider == null) {
            return;
        }
        if (divider.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) divider.getLayoutParams())
                    .setMarginStart(ScreenUiHelper.getItemMarginStart(nodeLayout.getContext()));
        }
        ScreenUiHelper.applyItemLayout(nodeLayout);
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup rootView) {
        // Inflating with a null root drops the XML root's layout params, so explicit match-parent
        // params are supplied when the view is added.
        LinearLayout.LayoutParams nodeLayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        View rootLayout = LayoutInflater.from(this.context).inflate(
                getCardLayoutId(), null);

        QuickSearchAppBaseCard card = getQuickSearchAppCard();

        card.bindCard(rootLayout);
        addCard(card);
        // The view is attached before the margins are applied, so the item layout adjustment works
        // on a view that already has its final parent.
        parent.addView(rootLayout, nodeLayout);
        setChildNodeMargin(rootLayout);
        return true;
    }

    /**
     * Get card layout id int.
     *
     * @return the int
     */
    protected int getCardLayoutId() {
        return R.layout.search_list_item_layout;
    }

    @Override
    public int getCardNumberPreLine() {
        // This agrees with createChildNode, which adds a single card per node.
        return 1;
    }

    /**
     * Gets quick search app card.
     *
     * @return the quick search app card
     */
    protected QuickSearchAppBaseCard getQuickSearchAppCard() {
        return new QuickSearchAppBaseCard(this.context);
    }
}
