/*
 * Supplies a composite node whose getCard hands back a new SearchCampaignCard built with the
 * node's context; all other node behaviour comes from BaseCompositeNode.
 */
package com.huawei.appgallery.search.ui.node;

import android.content.Context;

import com.huawei.appgallery.search.ui.card.BaseCompositeCard;
import com.huawei.appgallery.search.ui.card.SearchCampaignCard;

/**
 * Node of {@link SearchCampaignCard}.
 *
 */
public class SearchCampaignNode extends BaseCompositeNode {

    public SearchCampaignNode(Context context) {
        super(context);
    }

    @Override
    public BaseCompositeCard getCard() {
        return new SearchCampaignCard(context);
    }

}
