package com.tortetia.litegames;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;

/**
 * 礼包领取卡片: one game's gifts with their claim buttons, as MoreGiftClaimCard, laid out in the
 * card body (card_body_layout) under the card's dividers.
 */
public class GiftClaimCard extends MoreGiftClaimCard {
    public GiftClaimCard(Context context, PageUriListener pageTracker) {
        super(context, pageTracker);
    }

    @Override
    public BaseCard bindCard(View view) {
        super.bindCard(view);
        View body = view.findViewById(R.id.card_body_layout);
        if (body instanceof ViewGroup) {
            setItemContainer((ViewGroup) body);
        }
        return this;
    }
}
