/*
 * One item of the horizontal card; all layout and binding are inherited from
 * BigHorizonHomeFixedItemCard.
 */
package com.huawei.appmarket.service.store.awk.widget.carouse.carouselsubstance;

import android.content.Context;

import com.huawei.appmarket.service.store.awk.card.BigHorizonHomeFixedItemCard;

/**
 * 横向内容卡片（新版）中的一条图文内容。
 */
public class HorizontalSubstanceItemCardV2 extends BigHorizonHomeFixedItemCard {
    public HorizontalSubstanceItemCardV2(Context context) {
        super(context);
    }
}
