/*
 * Gift claim card that only passes its context up to WelfareCenterExposureCard.
 */
package com.huawei.appgallery.welfarecenter.business.card;

import android.content.Context;

/**
 * 礼包领取卡片
 *
 */
public class GiftClaimItemCard extends WelfareCenterExposureCard {
    public GiftClaimItemCard(Context context) {
        super(context);
    }
}
