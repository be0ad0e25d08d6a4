/*
 * Related-theme item that keeps the parent's visibility rule, hiding the divider on the last item
 * and always hiding the footer, but does nothing when either view is null.
 */
package com.huawei.appgallery.search.ui.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class SearchRelateThemeItemCard extends SearchRelateThemeListItemCard
{

    public SearchRelateThemeItemCard(Context context)
    {
        super(context);
    }

    @Override
    protected void setViewsVisibility(ImageView dividerView, View footerView, boolean isPageLast)
    {
        // The parent version uses both views without a check; here a missing view skips all
        // visibility changes.
        if ((dividerView != null) && (footerView != null)) {
            if (this.isLastItem()) {
                dividerView.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }
            footerView.setVisibility(View.GONE);
        }
        return;
    }
}
