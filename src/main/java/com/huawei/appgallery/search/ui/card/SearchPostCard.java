/*
 * Composite card for posts: each item view is inflated from the search_post_card layout with no
 * parent, and each item is bound by a new SearchPostItemCard.
 */
package com.huawei.appgallery.search.ui.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.tortetia.litegames.Layouts;

public class SearchPostCard extends BaseCompositeCard
{

    public SearchPostCard(Context context)
    {
        super(context);
    }

    @Override
    public BaseCompositeItemCard createItemCard()
    {
        return new SearchPostItemCard(this.context);
    }

    @Override
    public View createItemView()
    {
        return LayoutInflater.from(this.context).inflate(Layouts.search_post_card, null);
    }
}
