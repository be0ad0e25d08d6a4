/*
 * Related-theme list card limited to one item by getMaxItemCount. Its items are plain
 * SearchRelateThemeListItemCard instances, and isCardVisible returns false for every value and
 * index.
 */
package com.huawei.appgallery.search.ui.card;

import android.content.Context;

public class SearchRelateThemeCard extends SearchRelateThemeListCard
{

    public SearchRelateThemeCard(Context context)
    {
        super(context);
    }

    @Override
    public BaseCompositeItemCard createItemCard()
    {
        return new SearchRelateThemeListItemCard(this.context);
    }

    @Override
    public int getMaxItemCount()
    {
        return 1;
    }

    @Override
    protected boolean isCardVisible(String value, int index)
    {
        return false;
    }
}
