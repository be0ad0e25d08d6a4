/*
 * Base composite card for related-theme lists. Item views are inflated from
 * search_relate_theme_list_card with no parent, and each item is bound by
 * SearchRelateThemeListItemCard; subclasses swap in a different item card type.
 */
package com.huawei.appgallery.search.ui.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.tortetia.litegames.Layouts;

public class SearchRelateThemeListCard extends BaseCompositeCard
{

    public SearchRelateThemeListCard(Context context)
    {
        super(context);
    }

    @Override
    public BaseCompositeItemCard createItemCard()
    {
        return new SearchRelateThemeListItemCard(this.context);
    }

    @Override
    public View createItemView()
    {
        return LayoutInflater.from(this.context).inflate(Layouts.search_relate_theme_list_card, null);
    }
}
