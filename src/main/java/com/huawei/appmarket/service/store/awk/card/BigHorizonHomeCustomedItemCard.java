/*
 * Behaves exactly as the fixed big-image item card, with the same layout, binding and
 * placeholder-free image loading.
 */
package com.huawei.appmarket.service.store.awk.card;

import android.content.Context;

/**
 * 运营定制横向大图卡片中的一张图。
 */
public class BigHorizonHomeCustomedItemCard extends BigHorizonHomeFixedItemCard {
    public BigHorizonHomeCustomedItemCard(Context context) {
        super(context);
    }
}
