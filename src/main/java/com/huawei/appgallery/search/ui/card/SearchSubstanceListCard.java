/*
 * A theme list row whose divider is always hidden and whose image shows on every row but the last,
 * whatever the single-item flag says.
 */
package com.huawei.appgallery.search.ui.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class SearchSubstanceListCard extends SearchRelateThemeListItemCard {

    public SearchSubstanceListCard(Context context) {
        super(context);
    }

    @Override
    protected void setViewsVisibility(ImageView imageView, View dividerView, boolean isNotSingleItem) {
        dividerView.setVisibility(View.GONE);
        if (!isLastItem()) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }
}
