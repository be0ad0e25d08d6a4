/*
 * Composite card whose item cards are SearchCampaignItemCard instances, each built over a view
 * inflated from the search campaign layout.
 */
package com.huawei.appgallery.search.ui.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.tortetia.litegames.SearchLayouts;

public class SearchCampaignCard extends BaseCompositeCard
{
    /**
     * Constructor
     */
    public SearchCampaignCard(Context context)
    {
        super(context);
    }

    @Override
    public BaseCompositeItemCard createItemCard()
    {
        return new SearchCampaignItemCard(super.context);
    }

    @Override
    public View createItemView()
    {
        // Inflates with a null parent, so no parent layout params are applied at inflation time.
        return LayoutInflater.from(super.context).inflate(SearchLayouts.search_campaign_card, null);
    }
}
