/*
 * Abstract forum card base that adds nothing to BaseCard beyond requiring a Context at
 * construction.
 */
package com.huawei.appgallery.forum.base.card;

import android.content.Context;

import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;

public abstract class ForumCard extends BaseCard {
    public ForumCard(Context context) {
        super(context);
    }
}
