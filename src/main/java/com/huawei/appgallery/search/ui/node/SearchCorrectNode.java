/*
 * Builds a single search-correction card and reports its detail ids for exposure. createChildNode
 * inflates the correction layout, pads its sides, binds and registers a SearchCorrectCard, and
 * attaches the view filling the parent. getExposureDetail then asks that card to collect its ids.
 */
package com.huawei.appgallery.search.ui.node;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.search.ui.card.SearchCorrectCard;
import com.tortetia.litegames.SearchLayouts;

import java.util.ArrayList;

public class SearchCorrectNode extends BaseDistNode {

    public SearchCorrectNode(Context context) {
        super(context, 1);
    }

    @Override
    public boolean createChildNode(ViewGroup linearLayout,
                                   ViewGroup backgroundLinearLayout) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The cast requires the layout's root to be a ViewGroup; with the null root, the params
        // built below are the ones applied.
        ViewGroup correctLayout = (ViewGroup) inflater.inflate(SearchLayouts.searchCorrect, null);
        ScreenUiHelper.addStartEndPadding(correctLayout);
        BaseCard correctBaseCard = new SearchCorrectCard(context);
        correctBaseCard.bindCard(correctLayout);
        addCard(correctBaseCard);
        LinearLayout.LayoutParams linearLayoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout.addView(correctLayout, linearLayoutParams);
        return true;
    }

    @Override
    public boolean isCompositeComponent() {
        return true;
    }

    @Override
    public ArrayList<String> getExposureDetail() {
        // Only the first card is considered; if it is absent or not a SearchCorrectCard, the
        // result is null rather than an empty list.
        BaseCard card = getItem(0);

        if (card instanceof SearchCorrectCard) {
            return  ((SearchCorrectCard) card).collectDetailIds();
        }
        return null;
    }
}
