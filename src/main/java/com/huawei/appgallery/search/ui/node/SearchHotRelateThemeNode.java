/*
 * Keeps the behaviour inherited from SearchRelateThemeListNode but changes the card it produces:
 * getCard returns a new SearchHotRelateThemeCard on each call.
 */
package com.huawei.appgallery.search.ui.node;

import android.content.Context;

import com.huawei.appgallery.search.ui.card.BaseCompositeCard;
import com.huawei.appgallery.search.ui.card.SearchHotRelateThemeCard;

public class SearchHotRelateThemeNode extends SearchRelateThemeListNode {
    public SearchHotRelateThemeNode(Context context) {
        super(context);
    }

    @Override
    public BaseCompositeCard getCard() {
        return new SearchHotRelateThemeCard(context);
    }
}
