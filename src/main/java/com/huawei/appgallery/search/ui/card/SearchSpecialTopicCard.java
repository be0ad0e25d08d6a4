/*
 * Composite card for special topics: item views come from the search_special_topic_card layout,
 * inflated with no parent, and each item card is a SearchSpecialTopicItemsCard that receives this
 * card along with the context.
 */
package com.huawei.appgallery.search.ui.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.tortetia.litegames.Layouts;

public class SearchSpecialTopicCard extends BaseCompositeCard
{

    public SearchSpecialTopicCard(Context context)
    {
        super(context);
    }

    @Override
    public BaseCompositeItemCard createItemCard()
    {
        return new SearchSpecialTopicItemsCard(this.context, this);
    }

    @Override
    public View createItemView()
    {
        return LayoutInflater.from(this.context).inflate(Layouts.search_special_topic_card, null);
    }
}
