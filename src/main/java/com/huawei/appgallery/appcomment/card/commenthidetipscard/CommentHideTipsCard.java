/*
 * Card for the hidden-comments tip; bindCard only stores the given view as the root view and
 * returns the same card, with no data binding.
 */
package com.huawei.appgallery.appcomment.card.commenthidetipscard;

import android.content.Context;
import android.view.View;

import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;

public class CommentHideTipsCard extends BaseCard {
    public CommentHideTipsCard(Context context) {
        super(context);
    }

    @Override
    public BaseCard bindCard(View view) {
        setRootView(view);
        return this;
    }
}
