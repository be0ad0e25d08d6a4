/*
 * Composite card for related themes that builds each item with SearchRelateThemeItemCard and
 * answers false from isCardVisible for every value and index.
 */
package com.huawei.appgallery.search.ui.card;

import android.content.Context;

public class SearchHotRelateThemeCard extends SearchRelateThemeListCard
{

    public SearchHotRelateThemeCard(Context context)
    {
        super(context);
    }

    @Override
    public BaseCompositeItemCard createItemCard()
    {
        return new SearchRelateThemeItemCard(this.context);
    }

    @Override
    protected boolean isCardVisible(String value, int index)
    {
        return false;
    }
}
