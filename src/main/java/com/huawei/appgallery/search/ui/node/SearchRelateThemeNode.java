/*
 * Reuses SearchRelateThemeListNode's behaviour unchanged except for the card type: getCard builds
 * a fresh SearchRelateThemeCard instead of the list card on each call.
 */
package com.huawei.appgallery.search.ui.node;

import android.content.Context;

import com.huawei.appgallery.search.ui.card.BaseCompositeCard;
import com.huawei.appgallery.search.ui.card.SearchRelateThemeCard;

/**
 * Node of {@link SearchRelateThemeCard}.
 *
 */
public class SearchRelateThemeNode extends SearchRelateThemeListNode {

    public SearchRelateThemeNode(Context context) {
        super(context);
    }

    @Override
    public BaseCompositeCard getCard() {
        return new SearchRelateThemeCard(context);
    }

}
