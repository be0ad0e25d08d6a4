package com.huawei.appgallery.search.ui.node;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.huawei.appgallery.search.ui.card.QuickSearchTextCard;
import com.tortetia.litegames.R;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;

/**
 * The type Quick search text node.
 */
public class QuickSearchTextNode extends BaseDistNode {

    /**
     * Instantiates a new Quick search text node.
     *
     * @param context context
     */
    public QuickSearchTextNode(Context context) {
        super(context, 1);
    }

    /**
     * One card per node: inflate, bind, register, then add to the parent.
     */
    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup rootView) {
        LinearLayout.LayoutParams nodeLayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        View cardView = LayoutInflater.from(this.context)
                .inflate(getCardLayoutId(), null);

        QuickSearchTextCard card = getQuickSearchTextCard();
        card.bindCard(cardView);
        addCard(card);
        // Label layout is applied before the view is added to the parent.
        ScreenUiHelper.addStartEndPadding(cardView);
        parent.addView(cardView, nodeLayout);
        return true;
    }

    /**
     * Get card layout id int.
     *
     * @return the int
     */
    protected int getCardLayoutId() {
        return R.layout.search_list_label_layout;
    }

    /**
     * Gets quick search text card.
     *
     * @return the quick search text card
     */
    protected QuickSearchTextCard getQuickSearchTextCard() {
        return new QuickSearchTextCard(this.context);
    }
}
