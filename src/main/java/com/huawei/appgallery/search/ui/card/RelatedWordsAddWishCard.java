/*
 * A hot-word card whose root padding follows the label. Hiding the label empties labelLayout and
 * sets the root's top and bottom padding to zero. Showing it runs the base label setup, then
 * restores both paddings from dimension resources.
 */
package com.huawei.appgallery.search.ui.card;

import android.content.Context;

import com.huawei.appgallery.search.ui.cardbean.HotWordCardBean;
import com.tortetia.litegames.DimenRes;

public class RelatedWordsAddWishCard extends HotWordBaseCard {

    public RelatedWordsAddWishCard(Context context) {
        super(context);
    }

    @Override
    protected void hideLabel() {
        if (labelLayout != null) {
            labelLayout.removeAllViews();
        }
        if (rootView != null) {
            rootView.setPaddingRelative(rootView.getPaddingStart(), 0,
                    rootView.getPaddingEnd(), 0);
        }
    }

    @Override
    protected void showLabel(HotWordCardBean cardBean) {
        // Base label setup runs first, and the padding is applied after it.
        super.showLabel(cardBean);
        if (rootView != null) {
            int topPadding = context.getResources().getDimensionPixelSize(DimenRes.PADDING_TOP);
            int bottomPadding = context.getResources().getDimensionPixelSize(DimenRes.PADDING_BOTTOM);
            rootView.setPaddingRelative(rootView.getPaddingStart(), topPadding,
                    rootView.getPaddingEnd(), bottomPadding);
        }
    }
}
