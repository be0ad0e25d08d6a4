/*
 * Serves as the composite node for relate-theme lists and as the parent class of the hot and plain
 * relate-theme nodes, which only override getCard to return their own card.
 */
package com.huawei.appgallery.search.ui.node;

import android.content.Context;

import com.huawei.appgallery.search.ui.card.BaseCompositeCard;
import com.huawei.appgallery.search.ui.card.SearchRelateThemeListCard;

/**
 * Node of {@link SearchRelateThemeListCard}.
 *
 */
public class SearchRelateThemeListNode extends BaseCompositeNode {

    public SearchRelateThemeListNode(Context context) {
        super(context);
    }

    @Override
    public BaseCompositeCard getCard() {
        return new SearchRelateThemeListCard(context);
    }

}
