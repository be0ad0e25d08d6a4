/*
 * A row that decides line hiding from its own list position, ignoring the hide-line flag its bean
 * carries.
 */
package com.huawei.appgallery.search.ui.card;

import android.content.Context;

public class SearchSpecialTopicMoreItemCard extends SearchSpecialTopicItemSubCard {

    public SearchSpecialTopicMoreItemCard(Context context) {
        super(context);
    }

    @Override
    protected boolean shouldHideLine(boolean isLastItem) {
        return this.isLastItem();
    }
}
