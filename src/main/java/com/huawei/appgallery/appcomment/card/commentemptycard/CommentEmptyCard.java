/*
 * Card for the empty-comment layout; bindCard only stores the given view as the root view and
 * returns the same card, holding no data or child views.
 */
package com.huawei.appgallery.appcomment.card.commentemptycard;

import android.content.Context;
import android.view.View;

import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;

public class CommentEmptyCard extends BaseCard {

    public CommentEmptyCard(Context context) {
        super(context);
    }

    @Override
    public BaseCard bindCard(View view) {
        setRootView(view);
        return this;
    }
}
