/*
 * Creates the first-version search-history card. It inflates the layout, binds a HistorySearchCard
 * and stores it in the inherited field so exposure and click binding can reach it, then registers
 * it and attaches the view filling the parent.
 */
package com.huawei.appgallery.search.ui.node;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.search.ui.card.HistorySearchCard;
import com.tortetia.litegames.SearchLayouts;

public class HistorySearchNode extends HistorySearchBaseNode {

    public HistorySearchNode(Context context) {
        super(context);
    }

    @Override
    public boolean createChildNode(ViewGroup linearLayout,
        ViewGroup backgroundLinearLayout) {
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View searchHistoryView = LayoutInflater.from(context).inflate(SearchLayouts.historySearch, null);
        // Assigning the inherited field is what gives the base class's getExposureDetail and
        // setOnClickListener a card to use.
        historySearchBaseCard = new HistorySearchCard(context);
        historySearchBaseCard.bindCard(searchHistoryView);
        addCard(historySearchBaseCard);
        linearLayout.addView(searchHistoryView, linearLayoutParams);
        // Keeps the container at least one pixel tall even if the card content lays out empty.
        linearLayout.setMinimumHeight(1);
        return true;
    }
}
