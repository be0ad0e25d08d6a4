/*
 * Reuses BigHorizonHomeFixedItemCard unchanged, under its own type.
 */
package com.huawei.appmarket.service.store.awk.card;

import android.content.Context;

/**
 * 横向大图卡片中的一张图。
 */
public class HorizontalBigImgItemCard extends BigHorizonHomeFixedItemCard {
    public HorizontalBigImgItemCard(Context context) {
        super(context);
    }
}
