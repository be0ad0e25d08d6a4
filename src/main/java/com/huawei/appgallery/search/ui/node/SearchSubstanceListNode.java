/*
 * Builds a node that holds exactly one SearchSubstanceListCard, displayed in the relate-theme list
 * item layout. createChildNode inflates that layout, adds the screen's start and end padding,
 * binds the card to the view, registers the card with the node and adds the view to the parent at
 * full width and height.
 */
package com.huawei.appgallery.search.ui.node;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.ui.framework.cardframe.node.BaseNode;
import com.huawei.appgallery.search.R;
import com.huawei.appgallery.search.ui.card.SearchRelateThemeListItemCard;
import com.huawei.appgallery.search.ui.card.SearchSubstanceListCard;

public class SearchSubstanceListNode extends BaseNode {
    public SearchSubstanceListNode(Context context) {
        super(context, 1);
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup viewGroup) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View subView =
                LayoutInflater.from(context).inflate(R.layout.search_relate_theme_list_item, null);
        ScreenUiHelper.addStartEndPadding(subView);
        SearchRelateThemeListItemCard subCard = new SearchSubstanceListCard(context);
        // The card is bound to its view before it is registered and before the view is attached,
        // so it is fully set up by the time the node or the parent uses it.
        subCard.bindCard(subView);
        addCard(subCard);
        parent.addView(subView, params);
        // Always returns true after adding the single card.
        return true;
    }
}
