/*
 * Supplies the node for search post results, whose getCard creates a new SearchPostCard with the
 * node's context; everything else is inherited from BaseCompositeNode.
 */
package com.huawei.appgallery.search.ui.node;

import android.content.Context;

import com.huawei.appgallery.search.ui.card.BaseCompositeCard;
import com.huawei.appgallery.search.ui.card.SearchPostCard;

/**
 * the node of search post
 */
public class SearchPostNode extends BaseCompositeNode {
    public SearchPostNode(Context context) {
        super(context);
    }

    @Override
    public BaseCompositeCard getCard() {
        return new SearchPostCard(context);
    }
}
