/*
 * Second-version search-history node with the same flow as the first version. Here the view wraps
 * its content height, takes a bottom margin from a dimension resource and gets start and end
 * padding, and a HistorySearchCardV2 is bound and stored in the inherited field.
 */
package com.huawei.appgallery.search.ui.node;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.search.ui.card.HistorySearchCardV2;
import com.tortetia.litegames.SearchDimens;
import com.tortetia.litegames.SearchLayouts;

public class HistorySearchNodeV2 extends HistorySearchBaseNode {

    public HistorySearchNodeV2(Context context) {
        super(context);
    }

    @Override
    public boolean createChildNode(ViewGroup linearLayout,
        ViewGroup backgroundLinearLayout) {
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margin is set on the params later passed to addView, so this is the value that takes
        // effect.
        linearLayoutParams.bottomMargin =  context.getResources().getDimensionPixelSize(SearchDimens.historySearchMarginBottom);
        // Passing the parent with attachToRoot false lets the inflater resolve the layout against
        // linearLayout without adding it; the explicit params below replace whatever it produced.
        View searchHistoryView = LayoutInflater.from(context).inflate(SearchLayouts.historySearchV2, linearLayout, false);
        ScreenUiHelper.addStartEndPadding(searchHistoryView);
        historySearchBaseCard = new HistorySearchCardV2(context);
        historySearchBaseCard.bindCard(searchHistoryView);
        addCard(historySearchBaseCard);
        linearLayout.addView(searchHistoryView, linearLayoutParams);
        // Same one-pixel minimum height as the first version, kept even if the card lays out
        // empty.
        linearLayout.setMinimumHeight(1);
        return true;
    }
}
