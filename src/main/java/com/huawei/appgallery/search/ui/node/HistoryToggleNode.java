/*
 * Builds a single history-toggle card and forwards the page's data source to it. createChildNode
 * inflates the toggle layout, pads its start and end, binds and registers a HistoryToggleCard, and
 * attaches the view filling the parent. setOnClickListener then hands the data source to each
 * registered toggle card through bindData, so it has cards to reach only after createChildNode.
 */
package com.huawei.appgallery.search.ui.node;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.search.ui.card.HistoryToggleCard;
import com.tortetia.litegames.SearchLayouts;

public class HistoryToggleNode extends BaseDistNode {
    private static final int CARD_NUM = 1;

    public HistoryToggleNode(Context context) {
        super(context, CARD_NUM);
    }

    @Override
    public int getCardNumberPreLine() {
        // Matches the one card per line given to the constructor.
        return CARD_NUM;
    }

    @Override
    public boolean createChildNode(ViewGroup linearLayout,
        ViewGroup backgroundLinearLayout) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // With a null root the layout's own root params are not applied; the params built above
        // are used when attaching.
        View view = LayoutInflater.from(context).inflate(SearchLayouts.historyToggle, null);
        ScreenUiHelper.addStartEndPadding(view);
        BaseCard historyToggleCard = new HistoryToggleCard(context);
        historyToggleCard.bindCard(view);
        addCard(historyToggleCard);
        linearLayout.addView(view, layoutParams);
        return true;
    }

    @Override
    public void setOnClickListener(CardDataSource cardDataSource) {
        // The base listener setup runs first, then each toggle card receives the data source.
        super.setOnClickListener(cardDataSource);
        for (int i = 0; i < getCardSize(); i++) {
            // The loop stops at the first card that is not a HistoryToggleCard, so later cards are
            // not bound either; with the single card created here, that card is bound.
            if (!(getCard(i) instanceof HistoryToggleCard)) {
                return;
            }
            HistoryToggleCard historyToggleCard = (HistoryToggleCard) getCard(i);
            if (historyToggleCard != null) {
                historyToggleCard.bindData(cardDataSource);
            }
        }

    }

}
